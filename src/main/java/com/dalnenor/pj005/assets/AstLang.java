/*
 * Turns Android string resources into TextureString labels held in public static fields, which
 * screens read after load() has run. Every label is made through the addList overloads, which also
 * record it in one shared list. reload() walks that list to rebuild each label, and dispose()
 * frees them all and empties it. The five two-line labels are built only when Info.isScreenShot is
 * set, so otherwise they stay null.
 */
package com.dalnenor.pj005.assets;

import com.dalnenor.fw.Info;
import com.dalnenor.fw.gl.region.TextureString;
import com.dalnenor.fw.gl.region.TextureStringTwoline;
import com.dalnenor.pj005.main.R;

import java.util.ArrayList;

public class AstLang {

	/**
	 * Holds every label made by addList; reload() and dispose() iterate it, and removeList() takes
	 * single entries out.
	 */
	private static ArrayList<TextureString> list = new ArrayList<TextureString>();

	public static TextureString app_name_Ts;
	public static TextureString detail_features_01_Ts;
	public static TextureString detail_features_02_Ts;
	public static TextureString detail_features_03_Ts;
	public static TextureString detail_features_04_Ts;
	public static TextureString detail_features_05_Ts;
	public static TextureString lang_play_Ts;
	public static TextureString lang_two_play_Ts;
	public static TextureString lang_retry_Ts;
	public static TextureString lang_resume_Ts;
	public static TextureString lang_share_Ts;
	public static TextureString lang_quit_Ts;
	public static TextureString lang_leaderboards_Ts;
	public static TextureString lang_achievements_Ts;
	public static TextureString lang_close_Ts;
	public static TextureString lang_completed_Ts;
	public static TextureString lang_pause_Ts;
	public static TextureString lang_win_Ts;
	public static TextureString lang_lose_Ts;
	public static TextureString lang_help_Ts;
	public static TextureString lang_credits_Ts;
	public static TextureString lang_settings_Ts;
	public static TextureString lang_music_Ts;
	public static TextureString lang_sound_Ts;
	public static TextureString lang_notification_Ts;
	public static TextureString lang_difficulty_Ts[];
	public static TextureString lang_review_Ts;
	public static TextureString lang_hiza_games_Ts;
	public static TextureString lang_agree_Ts;
	public static TextureString lang_reset_Ts;
	public static TextureString lang_format_Ts;

	/**
	 * Each field stays null until assigned here. Calling load() again without dispose() adds new
	 * labels while the old ones stay in the list. The second argument is the size passed to the
	 * TextureString constructor.
	 */
	public static void load() {
		app_name_Ts = addList(R.string.app_name, 45);
		lang_help_Ts = addList(R.string.lang_help, 45);
		lang_credits_Ts = addList(R.string.lang_credits, 45);
		lang_settings_Ts = addList(R.string.lang_settings, 45);
		// Index 0, 1 and 2 follow Player.level, which its comment gives as easy, normal and hard.
		lang_difficulty_Ts = new TextureString[3];
		lang_difficulty_Ts[0] = addList(R.string.lang_easy, 40);
		lang_difficulty_Ts[1] = addList(R.string.lang_normal, 40);
		lang_difficulty_Ts[2] = addList(R.string.lang_hard, 40);
		lang_completed_Ts = addList(R.string.lang_completed, 40);
		lang_pause_Ts = addList(R.string.lang_pause, 40);

		lang_share_Ts = addList(R.string.lang_share, 35);
		lang_leaderboards_Ts = addList(R.string.lang_leaderboards, 35);
		lang_achievements_Ts = addList(R.string.lang_achievements, 35);
		lang_retry_Ts = addList(R.string.lang_retry, 35);
		lang_music_Ts = addList(R.string.lang_music, 35);
		lang_sound_Ts = addList(R.string.lang_sound, 35);
		lang_notification_Ts = addList(R.string.lang_notification, 35);
		lang_resume_Ts = addList(R.string.lang_resume, 35);
		lang_quit_Ts = addList(R.string.lang_quit, 35);
		lang_play_Ts = addList(R.string.lang_play, 35);
		lang_close_Ts = addList(R.string.lang_close, 35);
		lang_reset_Ts = addList(R.string.lang_reset, 35);
		lang_review_Ts = addList(R.string.lang_review, 35);
		lang_hiza_games_Ts = addList(R.string.lang_hiza_games, 35);
		lang_format_Ts = addList(R.string.lang_format, 35);
		lang_agree_Ts = addList(R.string.lang_agree, 35);
		lang_two_play_Ts = addList(R.string.lang_two_play, 35);
		lang_win_Ts = addList(R.string.lang_win, 40);
		lang_lose_Ts = addList(R.string.lang_lose, 40);

		if (Info.isScreenShot) {
			// zoom becomes the stringWidth and line becomes the doubleLineSpacing given to
			// TextureStringTwoline.
			final float zoom = 7.2f;
			final float line = 0.6f;
			final int size = 40;
			detail_features_01_Ts = addList(R.string.simple_004, size, true, zoom, line);
			detail_features_02_Ts = addList(R.string.detail_features_04, size, true, zoom, line);
			detail_features_03_Ts = addList(R.string.simple_009, size, true, zoom, line);
			detail_features_04_Ts = addList(R.string.detail_features_11, size, true, zoom, line);
			detail_features_05_Ts = addList(R.string.detail_features_01, size, true, zoom, line);
		}
	}

	/**
	 * Every other addList reaches this one. It builds a TextureStringTwoline when isDoubleLine is
	 * true, else a single-line TextureString, and registers it so later reload and dispose calls
	 * cover it.
	 */
	public static TextureString addList(String str, int size, boolean isDoubleLine, float stringWidth, float doubleLineSpacing) {
		TextureString ret;
		if (isDoubleLine) {
			ret = new TextureStringTwoline(Info.activity, str, size, stringWidth, doubleLineSpacing);
		} else {
			ret = new TextureString(Info.activity, str, size);
		}
		list.add(ret);
		return ret;
	}

	/**
	 * With isDoubleLine false the width and spacing are not used, so zeros are passed.
	 */
	public static TextureString addList(String str, int size) {
		return addList(str, size, false, 0, 0);
	}

	public static TextureString addList(int strId, int size, boolean isDoubleLine, float stringWidth, float doubleLineSpacing) {
		return addList(Info.resources.getString(strId), size, isDoubleLine, stringWidth, doubleLineSpacing);
	}

	public static TextureString addList(int strId, int size) {
		return addList(Info.resources.getString(strId), size, false, 0, 0);
	}

	/**
	 * Taking the label out of the list before disposing it keeps a later dispose() of the whole
	 * list from freeing it again.
	 */
	public static void removeList(TextureString ts) {
		if (ts != null) {
			list.remove(ts);
			ts.dispose();
		}
	}

	/**
	 * Fills "[]" markers left to right with str2 in order and stops once none remain. For example,
	 * "Score [] of []" with {"3", "10"} gives "Score 3 of 10". Extra values are dropped, unfilled
	 * markers remain, and a null array returns str unchanged.
	 */
	public static String getString(String str, String str2[]) {
		String ret = str;

		if (str2 != null) {
			int i;
			for (i = 0; i < str2.length; i++) {
				if (ret.lastIndexOf("[]") < 0) {
					break;
				}
				ret = ret.replaceFirst("\\[\\]", str2[i]);
			}
		}
		return ret;
	}

	public static String getString(int strId, String str2[]) {
		return getString(Info.resources.getString(strId), str2);
	}

	/**
	 * Two-line labels are cast so that TextureStringTwoline's reload() is the one invoked.
	 */
	public static void reload() {
		int i, max = list.size();
		for (i = 0; i < max; i++) {
			if (list.get(i) instanceof TextureStringTwoline) {
				((TextureStringTwoline) list.get(i)).reload();
			} else {
				list.get(i).reload();
			}
		}
	}

	/**
	 * The public fields still refer to the freed labels until load() assigns them again.
	 */
	public static void dispose() {
		int i, max = list.size();
		for (i = 0; i < max; i++) {
			list.get(i).dispose();
		}
		list.clear();
	}

}
