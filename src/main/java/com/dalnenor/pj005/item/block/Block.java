/*
 * Models one numbered tile. init() starts it falling toward destination, update() moves it until
 * it arrives, and touch/touch2 record whether a tapped number matched targetNo. In two-player mode
 * copy() writes a mirrored twin that moves upward.
 */
package com.dalnenor.pj005.item.block;

import com.dalnenor.fw.Info;
import com.dalnenor.fw.math.Vector2;
import com.dalnenor.fw.obj.DynamicObject;
import com.dalnenor.pj005.main.Settings;

public class Block extends DynamicObject {

	public boolean is180;
	public final Vector2 destination = new Vector2();
	public State state;
	public StateT stateT;
	public float stateTime;
	public int targetNo;
	public int number;
	public int numberL;
	public int numberR;
	public int minusPlus;

	public final static float BLOCK_WIDTH = 2.1f;
	public final static float BLOCK_HEIGHT = 2.3f;

	public final static float BLOCK_DOWN_VELOCITY = 8.0f;

	public enum State {
		Normal, Fall, Nothing
	}

	public enum StateT {
		No_Touch, Ok, Miss, Miss3
	}

	public Block() {
		super(0.0f, 0.0f, BLOCK_WIDTH, BLOCK_HEIGHT);
	}

	/**
	 * numberL is redrawn from 1 to 9 until it differs from number. numberR keeps the size of
	 * number minus numberL and minusPlus keeps its sign, so number 5 with a draw of 8 gives
	 * numberR 3 and minusPlus -1.
	 */
	public void init(float x, float y, float destX, float destY, int number, boolean isTwoPlay) {
		this.number = number;
		if (isTwoPlay) {
			numberL = number;
			while (numberL == number) {
				numberL = (Info.rand.nextInt(9) + 1);
			}
			numberR = number - numberL;
			minusPlus = 1;
			if (numberR < 0) {
				minusPlus = -1;
				numberR = -numberR;
			}
		} else {
			minusPlus = 0;
			numberR = -1;
			numberL = -1;
		}
		position.set(x, y);
		state = State.Fall;
		stateT = StateT.No_Touch;
		velocity.set(0, -BLOCK_DOWN_VELOCITY);
		stateTime = 0f;
		targetNo = 0;
		destination.set(destX, destY);
		is180 = false;
	}

	public void update(float deltaTime) {
		stateTime += deltaTime;

		switch (state) {
		case Fall:
			position.x += velocity.x * deltaTime;
			position.y += velocity.y * deltaTime;
			if (!is180) {
				// Mirrored tiles move upward, so the arrival test is flipped. Clamping stops an
				// overshoot from a large deltaTime.
				if (position.y <= destination.y) {
					position.y = destination.y;
					state = State.Normal;
				}
			} else {
				if (position.y >= destination.y) {
					position.y = destination.y;
					state = State.Normal;
				}
			}
			break;
		case Nothing:
			break;
		default:
			break;
		}
		// Recomputed every frame from the centre so that hit tests follow the moving tile.
		bounds.lowerLeft.set(position).sub(BLOCK_WIDTH / 2f, BLOCK_HEIGHT / 2f);

		switch (stateT) {
		case No_Touch:
			break;
		case Ok:
			break;
		case Miss:
			break;
		case Miss3:
			// touch2 resets stateTime, so Miss3 clears 1.5 seconds after the miss; Ok and Miss
			// persist.
			if (stateTime > 1.5f) {
				stateT = StateT.No_Touch;
			}
			break;
		default:
			break;
		}
	}

	public boolean touch(int num) {
		if (num == targetNo) {
			stateT = StateT.Ok;
			return true;
		} else {
			stateT = StateT.Miss;
			return false;
		}
	}

	public boolean touch2(int num) {
		if (num == targetNo) {
			stateT = StateT.Ok;
			return true;
		} else {
			stateT = StateT.Miss3;
			stateTime = 0.0f;
			return false;
		}
	}

	/**
	 * Shifts the destination by count times unit, downward or upward when mirrored. For example,
	 * count 2 and unit 2.3 move it 4.6.
	 */
	public void down(int count, float unit) {
		state = State.Fall;
		velocity.set(0, (is180 ? -1 : 1) * -BLOCK_DOWN_VELOCITY);
		destination.add(0, -count * unit * (is180 ? -1 : 1));
	}

	public boolean isCanDown() {
		switch (state) {
		case Normal:
		case Fall:
			return true;
		default:
			return false;
		}
	}

	/**
	 * Mirrors the tile through the world centre: each coordinate becomes the world size minus the
	 * source value, and velocity and acceleration are negated.
	 */
	public Block copy(Block to) {
		to.number = number;
		to.minusPlus = minusPlus;
		to.numberL = numberL;
		to.numberR = numberR;
		to.state = state;
		to.stateT = stateT;
		to.stateTime = stateTime;
		to.targetNo = targetNo;
		to.destination.x = Settings.WORLD_WIDTH - destination.x;
		to.destination.y = Settings.WORLD_HEIGHT - destination.y;
		to.is180 = true;

		// superクラス
		to.velocity.x = -velocity.x;
		to.velocity.y = -velocity.y;
		to.accel.x = -accel.x;
		to.accel.y = -accel.y;
		to.position.x = Settings.WORLD_WIDTH - position.x;
		to.position.y = Settings.WORLD_HEIGHT - position.y;
		to.a = a;
		to.angle = angle;
		to.outWidth = outWidth;
		to.outHeight = outHeight;
		to.outZoom = outZoom;

		return to;
	}
}
