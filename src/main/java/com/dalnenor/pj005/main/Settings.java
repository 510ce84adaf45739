/*
 * Keeps the game's options, play counters and per-level best-time tables as static state, and
 * stores them in a local file. Class loading runs init, which fills defaults from Info.resources;
 * load then overwrites fields from the file, and save writes them back in the same line order
 * between an encrypted key-and-version header and an encrypted checksum. save does nothing until
 * load has run once. addScore inserts new times into the tables, retrySubmitScore and
 * submitAchievements push pending scores and counters through Info and save if anything went out,
 * and the remaining helpers build the display text of a Record.
 */
package com.dalnenor.pj005.main;

import com.dalnenor.fw.Info;
import com.dalnenor.fw.io.file.FileIO;
import com.dalnenor.fw.util.Cryptographer;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Settings {

	// 画面の横の長さ
	public static final float WORLD_WIDTH = 13.6F;
	// 画面の縦の長さ
	public static final float WORLD_HEIGHT = 8.0F;
	// フッター広告を表示した際の縦の長さ
	public static final float WORLD_AD_HEIGHT = 1.3F;

	// マーケットアプリのURL
	public static final String MARKET_URL =
				"https://play.google.com/store/apps/details?id=com.dalnenor.pj005.main";
	// 開発者のアプリ一覧ページ
	public static final String HIZA_GAMES_URL =
				"https://play.google.com/store/apps/dev?id=0000000000000000000";

	// Googleプレイのリーダーボード*3とレコード*10
	public static final int[] LB = {
					R.string.leaderboard_easy,
					R.string.leaderboard_normal,
					R.string.leaderboard_hard
	};
	/**
	 * Indexed [level][rank] with rank 0 holding the smallest time; addScore keeps each row sorted
	 * ascending, and unused slots hold the 999.9 placeholder Record.
	 */
	public static final Record[][] records =
						new Record[3][10]; // レベル別のベストタイム
	public static int selLevel;

	public static boolean bgmEnabled; // BGM再生有効
	public static boolean seEnabled; // SE再生有効
	public static boolean notificationEnabled; // 通知有効

	// レビュー要求ダイアログを設定した回数
	public static int rateMsgCount;
	// レビュー要求ダイアログを表示する有効フラグ
	public static boolean rateMsgEnabled;
	// ゲームをプレイした日数
	public static int playDayCount;
	// ゲームをプレイした日（YYYYMMDD形式）
	public static String countedDate;
	// ゲームをプレイした回数
	public static int playGameCount;

	// 現在の年
	public static String yyyy = new SimpleDateFormat("yyyy",
				Locale.getDefault()).format(new Date());

	// 次の表記文字列
	public static String shosu; // 小数点
	public static String yyyymmdd; // 日付（年月日）
	public static String hhmm; // 時刻（時分）

	public static int correctMark; // 正解マークの種類

	// セーブ形式バージョン
	private static final int SAVE_FORMAT_VERSION = 6;
	// ローカルデータファイルのパス名
	private static final String filePath = ".hizagames";
	// ローカルデータファイル名
	private static final String file = ".lownumber";
	// セーブが正常に動作しているかのフラグ
	private static boolean isSaveOK = false;

	/**
	 * 静的初期化
	 */
	static {
		// Runs at class load and reads Info.resources, so that must be set before Settings is
		// first touched; at this point rateMsgEnabled is still false and only debug mode flips it.
		init(false);
	}

	/**
	 * 端末の設定を初期化するメソッド
	 *
	 * @param mustInitAll trueの場合はレビュー要求フラグも有効に戻す
	 */
	public static void init(boolean mustInitAll) {

		// Scores are cleared first, then settings and counters; selLevel is reset inside
		// clearScore.
		clearScore();
		clearSetting(mustInitAll);
	}

	/**
	 * ゲームのスコアをクリアするメソッド
	 */
	public static void clearScore() {

		// Each slot gets its own placeholder Record (999.9, already submitted), so
		// retrySubmitScore never sends these.
		for (int level = 0; level < 3; level++) {
			for (int rank = 0; rank < 10; rank++) {
				records[level][rank] = new Record();
			}
		}

		// selLevel is not saved, so a score reset, a failed load and class load all set it back to
		// 0.
		selLevel = 0;
	}

	/**
	 * 端末の設定項目やその他カウント処理用データ、
	 * 端末の言語別表記文字列をクリアするメソッド
	 *
	 * @param mustInitAll trueの場合はレビュー要求フラグも有効に戻す
	 */
	public static void clearSetting(boolean mustInitAll) {

		bgmEnabled = true;
		seEnabled = true;
		notificationEnabled = true;

		// Only a full reset turns the review prompt back on; with false outside debug mode the
		// current value, possibly one read from the file, is kept.
		if (mustInitAll) {
			rateMsgEnabled = true;
		}

		// デバッグモード時はレビュー要求フラグを反転する
		else if (Info.isDebugMode) {
			rateMsgEnabled = !rateMsgEnabled;
		}

		rateMsgCount = 0;
		playGameCount = 0;

		playDayCount = 0;
		// incrementPlayDay compares this numerically with today's yyyyMMdd, so a later day adds
		// one to playDayCount.
		countedDate = "20160101";

		shosu = Info.resources
					.getString(R.string.lang_number);
		yyyymmdd = Info.resources
					.getString(R.string.lang_date);
		hhmm = Info.resources
					.getString(R.string.lang_time);

		// The resource text must be a plain integer or this throws NumberFormatException.
		correctMark = Integer.parseInt(Info.resources
					.getString(R.string.lang_correct_mark));
	}

	/**
	 * セーブデータを読み込むメソッド
	 *
	 * @param fileInput ファイル読み込みクラス
	 * @return 読み込みが成功すればtrue
	 */
	public static boolean load(FileIO fileInput) {

		BufferedReader in = null;
		boolean result = true;

		try {
			in = new BufferedReader(new InputStreamReader(
						fileInput.readFile(filePath,file)));

			// 共通キーで暗号化した乱数キーを抽出し、
			// それを使ってセーブ形式バージョンを復号化する
			String tempKey = in.readLine();
			// The decrypted key is kept for both the version line and the final checksum line.
			tempKey = Cryptographer.decrypt("hogehoge", tempKey);
			String tempText = in.readLine();
			tempText = Cryptographer.decrypt(tempKey, tempText);
			int saveFormatVersion = Integer.parseInt(tempText);

			// 改ざんチェック用のチェックサムをリセットする
			Cryptographer.checkSum = 0;

			// 旧バージョン（3〜6）のセーブデータに対応する
			switch (saveFormatVersion) {

			// Must read fields in exactly the order save writes them; any layout change needs a
			// new SAVE_FORMAT_VERSION and a new case here.
			case 6:
				bgmEnabled = Boolean.parseBoolean(Cryptographer
							.checkSumAdd(in.readLine()));
				seEnabled = Boolean.parseBoolean(Cryptographer
							.checkSumAdd(in.readLine()));
				notificationEnabled = Boolean.parseBoolean(Cryptographer
							.checkSumAdd(in.readLine()));
				rateMsgEnabled = Boolean.parseBoolean(Cryptographer
							.checkSumAdd(in.readLine()));
				rateMsgCount = Integer.parseInt(Cryptographer
							.checkSumAdd(in.readLine()));
				playGameCount = Integer.parseInt(Cryptographer
							.checkSumAdd(in.readLine()));
				playDayCount = Integer.parseInt(Cryptographer
							.checkSumAdd(in.readLine()));
				countedDate = Cryptographer
							.checkSumAdd(in.readLine());

				for (int level = 0; level < 3; level++) {
					for (int rank = 0; rank < 10; rank++) {
						records[level][rank].time = Float.parseFloat(Cryptographer
										.checkSumAdd(in.readLine()));
						records[level][rank].recordedDay = Cryptographer
										.checkSumAdd(in.readLine());
						records[level][rank].isSubmit = Boolean.parseBoolean(Cryptographer
										.checkSumAdd(in.readLine()));
					}
				}

				shosu = Cryptographer.checkSumAdd(in.readLine());
				yyyymmdd = Cryptographer.checkSumAdd(in.readLine());
				hhmm = Cryptographer.checkSumAdd(in.readLine());
				correctMark = Integer.parseInt(Cryptographer
							.checkSumAdd(in.readLine()));
				break;

			// Version 5 has no correctMark line, so that field keeps the value set by the earlier
			// init.
			case 5:
				bgmEnabled = Boolean.parseBoolean(Cryptographer
							.checkSumAdd(in.readLine()));
				seEnabled = Boolean.parseBoolean(Cryptographer
							.checkSumAdd(in.readLine()));
				notificationEnabled = Boolean.parseBoolean(Cryptographer
							.checkSumAdd(in.readLine()));
				rateMsgEnabled = Boolean.parseBoolean(Cryptographer
							.checkSumAdd(in.readLine()));
				rateMsgCount = Integer.parseInt(Cryptographer
							.checkSumAdd(in.readLine()));
				playGameCount = Integer.parseInt(Cryptographer
							.checkSumAdd(in.readLine()));
				playDayCount = Integer.parseInt(Cryptographer
							.checkSumAdd(in.readLine()));
				countedDate = Cryptographer
							.checkSumAdd(in.readLine());

				for (int level = 0; level < 3; level++) {
					for (int rank = 0; rank < 10; rank++) {
						records[level][rank].time = Float.parseFloat(Cryptographer
										.checkSumAdd(in.readLine()));
						records[level][rank].recordedDay = Cryptographer
										.checkSumAdd(in.readLine());
						records[level][rank].isSubmit = Boolean.parseBoolean(Cryptographer
										.checkSumAdd(in.readLine()));
					}
				}

				shosu = Cryptographer.checkSumAdd(in.readLine());
				yyyymmdd = Cryptographer.checkSumAdd(in.readLine());
				hhmm = Cryptographer.checkSumAdd(in.readLine());
				break;

			// Version 4 also lacks notificationEnabled, which keeps its default as well.
			case 4:
				bgmEnabled = Boolean.parseBoolean(Cryptographer
							.checkSumAdd(in.readLine()));
				seEnabled = Boolean.parseBoolean(Cryptographer
							.checkSumAdd(in.readLine()));
				rateMsgEnabled = Boolean.parseBoolean(Cryptographer
							.checkSumAdd(in.readLine()));
				rateMsgCount = Integer.parseInt(Cryptographer
							.checkSumAdd(in.readLine()));
				playGameCount = Integer.parseInt(Cryptographer
							.checkSumAdd(in.readLine()));
				playDayCount = Integer.parseInt(Cryptographer
							.checkSumAdd(in.readLine()));
				countedDate = Cryptographer
							.checkSumAdd(in.readLine());

				for (int level = 0; level < 3; level++) {
					for (int rank = 0; rank < 10; rank++) {
						records[level][rank].time = Float.parseFloat(Cryptographer
										.checkSumAdd(in.readLine()));
						records[level][rank].recordedDay = Cryptographer
										.checkSumAdd(in.readLine());
						records[level][rank].isSubmit = Boolean.parseBoolean(Cryptographer
										.checkSumAdd(in.readLine()));
					}
				}

				shosu = Cryptographer.checkSumAdd(in.readLine());
				yyyymmdd = Cryptographer.checkSumAdd(in.readLine());
				hhmm = Cryptographer.checkSumAdd(in.readLine());
				break;

			case 3:
				bgmEnabled = Boolean.parseBoolean(Cryptographer
							.checkSumAdd(in.readLine()));
				seEnabled = Boolean.parseBoolean(Cryptographer
							.checkSumAdd(in.readLine()));
				rateMsgEnabled = Boolean.parseBoolean(Cryptographer
							.checkSumAdd(in.readLine()));
				rateMsgCount = Integer.parseInt(Cryptographer
							.checkSumAdd(in.readLine()));

				// Version 3 has one extra line here; it is read only so the checksum and the
				// following line positions stay in step.
				Cryptographer.checkSumAdd(in.readLine());
				playGameCount = Integer.parseInt(Cryptographer
							.checkSumAdd(in.readLine()));
				playDayCount = Integer.parseInt(Cryptographer
							.checkSumAdd(in.readLine()));
				countedDate = Cryptographer
							.checkSumAdd(in.readLine());

				for (int level = 0; level < 3; level++) {
					for (int rank = 0; rank < 10; rank++) {
						records[level][rank].time = Float.parseFloat(Cryptographer
										.checkSumAdd(in.readLine()));
						records[level][rank].recordedDay = Cryptographer
										.checkSumAdd(in.readLine());
						records[level][rank].isSubmit = Boolean.parseBoolean(Cryptographer
										.checkSumAdd(in.readLine()));
					}
				}

				// Version 3 stored no format strings, so they come from the current resources.
				shosu = Info.resources
							.getString(R.string.lang_number);
				yyyymmdd = Info.resources
							.getString(R.string.lang_date);
				hhmm = Info.resources
							.getString(R.string.lang_time);
				break;

			// 上記以外の未対応セーブ形式の場合はデータ初期化
			default:
				// An unknown version resets everything, including the review flag, and returns
				// true without reading the checksum line.
				init(true);
				return true;
			}

			tempText = in.readLine();
			tempText = Cryptographer.decrypt(tempKey, tempText);
			int checkSum = Integer.parseInt(tempText);

			// A mismatch resets scores and settings, but rateMsgEnabled keeps the value just read
			// unless debug mode flips it, and the caller still receives true.
			if (Cryptographer.checkSum != checkSum) {
				init(false);
			}
		}

		// 読み込みに失敗した場合はデータを初期化する
		catch (Exception e) {

			if (Info.isDebugMode) {
				e.printStackTrace();
			}

			// Reached for a missing file, a short file (a null line makes parseInt or parseFloat
			// throw) or any unparsable value.
			init(true);

			result = false;
		}

		finally {
			// Set even after a failed read, so save is enabled once any load attempt has run.
			isSaveOK = true;

			try {
				if (in != null) {
					in.close();
				}
			}

			catch (IOException e) {
			}
		}

		return result;
	}

	/**
	 * セーブデータを保存するメソッド
	 *
	 * @param fileOutput ファイル書き込みクラス
	 */
	public static void save(FileIO fileOutput) {

		// 読み込みが行われる前のデータ上書きを防ぐ
		if (!isSaveOK) {
			// Saving before load would overwrite the file with class-load defaults.
			return;
		}

		BufferedWriter out = null;

		try {
			out = new BufferedWriter(new OutputStreamWriter(
						fileOutput.writeFile(file)));
			// A fresh key on every save means the encrypted header and checksum lines differ
			// between saves of identical data.
			String tempKey = Cryptographer.getNewKey();

			// 乱数キーを共通キーで暗号化し、
			// その乱数キーを使ってバージョンデータを暗号化する（2行保存）
			out.write(Cryptographer.encrypt("hogehoge", tempKey));
			out.write("\n");
			out.write(Cryptographer.encrypt(tempKey, Integer.toString(SAVE_FORMAT_VERSION)));

			out.write("\n");
			// Reset after the encrypted header so only the plain field lines count, matching load,
			// which resets after reading the version.
			Cryptographer.checkSum = 0;
			out.write(Cryptographer.checkSumAdd(Boolean.toString(bgmEnabled)));
			out.write("\n");
			out.write(Cryptographer.checkSumAdd(Boolean.toString(seEnabled)));
			out.write("\n");
			out.write(Cryptographer.checkSumAdd(Boolean.toString(notificationEnabled)));
			out.write("\n");
			out.write(Cryptographer.checkSumAdd(Boolean.toString(rateMsgEnabled)));
			out.write("\n");
			out.write(Cryptographer.checkSumAdd(String.valueOf(rateMsgCount)));
			out.write("\n");
			out.write(Cryptographer.checkSumAdd(String.valueOf(playGameCount)));
			out.write("\n");
			out.write(Cryptographer.checkSumAdd(String.valueOf(playDayCount)));
			out.write("\n");
			out.write(Cryptographer.checkSumAdd(countedDate));

			// Three lines per record, 3 levels × 10 ranks = 90 lines, in the order load reads
			// them.
			for (int level = 0; level < 3; level++) {
				for (int rank = 0; rank < 10; rank++) {
					out.write("\n");
					out.write(Cryptographer.checkSumAdd(Float.toString(records[level][rank].time)));
					out.write("\n");
					out.write(Cryptographer.checkSumAdd(records[level][rank].recordedDay));
					out.write("\n");
					out.write(Cryptographer.checkSumAdd(Boolean.toString(records[level][rank].isSubmit)));
				}
			}

			out.write("\n");
			out.write(Cryptographer.checkSumAdd(shosu));
			out.write("\n");
			out.write(Cryptographer.checkSumAdd(yyyymmdd));
			out.write("\n");
			out.write(Cryptographer.checkSumAdd(hhmm));
			out.write("\n");
			out.write(Cryptographer.checkSumAdd(String.valueOf(correctMark)));

			out.write("\n");
			out.write(Cryptographer.encrypt(tempKey, Integer.toString(Cryptographer.checkSum)));
		}

		catch (Exception e) {
			// Errors are swallowed; the file may be left partly written, which the next load
			// treats as a failed read.
			if (Info.isDebugMode) {
				e.printStackTrace();
			}
		}

		finally {

			try {
				if (out != null) {
					out.close();
				}
			}

			catch (IOException e) {
			}
		}
	}

	/**
	 * ゲームスコアを追加するメソッド
	 *
	 * @param level 新記録を追加する対象のゲームレベル（添え字）
	 * @param score 見劣りしないならばランキングに入れる新記録
	 * @param submitEnabled スコアがリーダーボードへ送信済みかどうか
	 * @return int 新記録のランキング順位（添え字）、ランク外なら10
	 */
	public static int addScore(int level, float score, boolean submitEnabled) {

		// Capping at the placeholder value means a capped score can never displace a placeholder,
		// since the test below is strict.
		if (score > 999.9F) {
			score = 999.9F;
		}

		int rank;

		for (rank = 0; rank < 10; rank++) {

			// Strict comparison puts a tie below the existing record: with times 10.0, 12.5,
			// 999.9… a score of 12.5 lands at rank 2, a score of 11.0 at rank 1.
			if (records[level][rank].time > score) {
				// 元レコード表のデータを1つ下にずらす
				for (int j = 9; j > rank; j--) {
					// Shifts from the bottom up so no entry is overwritten before it is copied;
					// the old rank 9 entry is dropped.
					records[level][j] = records[level][j-1];
				}

				SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy/MM/dd HH:mm",Locale.getDefault());
				records[level][rank] = new Record(score,
										sdf.format(new Date()),
										submitEnabled);
				return rank;
			}
		}

		// Reaching here means no slot was beaten, so rank is 10 (out of ranking).
		return rank;
	}

	/**
	 * ゲームをプレイした日数を記録するメソッド
	 */
	public static void incrementPlayDay() {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd",
					Locale.getDefault());
		String currentDate = sdf.format(new Date());

		// 現在の日付が最後にカウントした日より後であれば1日加算
		if (Integer.parseInt(Settings.countedDate)
					< Integer.parseInt(currentDate)) {

			// カウント上限は9999
			Settings.playDayCount = Settings.playDayCount+1 <= 9999 ?
						Settings.playDayCount+1 :
						9999;

			Settings.countedDate = currentDate;
		}
	}

	/**
	 * 未送信のスコアをリーダーボードへ再送信するメソッド
	 */
	public static void retrySubmitScore() {

		try {
			// Exits before any submission when the activity reports a first-time create.
			if (((MainActivity) Info.activity).isFirstTimeCreate()) {
				return;
			}

			float bestScore;
			boolean isSubmitted;
			boolean isSent = false;

			for (int level = 0; level < 3; level++) {

				// 最高記録のうち、もっとも上位にある未サブミットのスコアを取得する
				bestScore = 999.9F;
				// Rows are sorted ascending, so the first unsubmitted entry is the best unsent
				// time.
				for (int rank = 0; rank < 10; rank++) {
					if (Settings.records[level][rank].isSubmit == false) {
						bestScore = Settings.records[level][rank].time;
						break;
					}
				}

				// The placeholder 999.9 is never sent; a time goes out as tenths, e.g. 12.5
				// becomes 125.
				isSubmitted = bestScore < 999.9F ?
							Info.submitScore(Settings.LB[level],
										(int) (bestScore * 10)) :
							false;

				// スコア送信に成功したなら、isSubmitフラグを全部trueにする
				if (isSubmitted) {
					// One successful send marks every entry of the level as submitted, including
					// slower unsent ones.
					for (int rank = 0; rank < 10; rank++) {
						Settings.records[level][rank].isSubmit = true;
					}

					isSent = true;
				}
			}

			// スコア送信に成功したデータがあればセーブする
			if (isSent) {
				save(Info.activity.getFileIO());
			}
		}

		catch (Exception e) {
			if (Info.isDebugMode) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * アチーブメントを送信するメソッド
	 */
	public static void submitAchievements() {

		try {
			if (((MainActivity) Info.activity).isFirstTimeCreate()) {
				return;
			}

			// プレイゲーム数の達成計算を行う
			boolean isSent = false;

			if (Settings.playGameCount > 0) {
				// The remaining achievements are incremented only if this first call succeeds;
				// their own results are ignored.
				if (Info.increment(R.string.achievement_beginner_player,
							Settings.playGameCount)) {

					// カウントアップを他の実績に流用
					Info.increment(R.string.achievement_middle_player,
								Settings.playGameCount);
					Info.increment(R.string.achievement_ruby_player,
								Settings.playGameCount);
					Info.increment(R.string.achievement_sapphire_player,
								Settings.playGameCount);
					Info.increment(R.string.achievement_emerald_player,
								Settings.playGameCount);
					Info.increment(R.string.achievement_diamond_player,
								Settings.playGameCount);
					// Cleared after sending so the next call sends only plays counted since then;
					// save persists the zero.
					Settings.playGameCount = 0;
					isSent = true;
				}
			}

			// プレイ日数の達成計算を行う
			if (Settings.playDayCount > 0) {
				if (Info.increment(R.string.achievement_turtle,
							Settings.playDayCount)) {

					// カウントアップを他の実績に流用
					Info.increment(R.string.achievement_cat,
								Settings.playDayCount);
					Info.increment(R.string.achievement_fox,
								Settings.playDayCount);
					Info.increment(R.string.achievement_horse,
								Settings.playDayCount);
					Info.increment(R.string.achievement_cheetah,
								Settings.playDayCount);
					Info.increment(R.string.achievement_speed_star,
								Settings.playDayCount);
					// Same reset for the day count, so days are sent once.
					Settings.playDayCount = 0;
					isSent = true;
				}
			}

			// 送信に成功したデータがあればセーブする
			if (isSent) {
				save(Info.activity.getFileIO());
			}
		}

		catch (Exception e) {
			if (Info.isDebugMode) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 文字列の先頭に「!」を加えるメソッド
	 *
	 * @param str 編集する元の文字列
	 * @param num 肥大化後の文字列長
	 * @return String 編集された文字列
	 */
	public static String addSp(String str, int num) {
		// Pads on the left with "!" up to num characters, e.g. ("12.5", 5) gives "!12.5"; a longer
		// string is returned unchanged.
		String result = str;
		for(;;) {
			if(result.length() >= num) { break; }
			result = "!" + result;
		}
		return result;
	}

	/**
	 * 文字列の先頭にゼロを加えるメソッド
	 *
	 * @param str 編集する元の文字列
	 * @param num 肥大化後の文字列長
	 * @return String 編集された文字列
	 */
	public static String addZero(String str, int num) {
		// Same padding with "0", e.g. ("7", 3) gives "007".
		String result = str;
		for(;;) {
			if(result.length() >= num) { break; }
			result = "0" + result;
		}
		return result;
	}

	/**
	 * ロケールに対応した小数点表記を行うメソッド
	 *
	 * @param org 編集する元の文字列
	 * @param format ロケール対応フォーマット
	 * @return String 編集された文字列
	 */
	public static String numFormat(String org, String format) {
		// Uses the fourth character of the format as the decimal separator, so the format must
		// have at least four characters; with a fourth character of ',' the text "12.5" becomes
		// "12,5".
		return org.replace('.', format.charAt(3));
	}

	/**
	 * ロケールに対応した自由な日付表記を行うメソッド
	 *
	 * @param org 編集する元の文字列
	 * @param format ロケール対応フォーマット
	 * @return String 編集された文字列
	 */
	public static String dateFormat(String org, String format) {
		// The format is a sample date made of 2016, 12 and 31; those parts become tokens, which
		// are then filled from org laid out as yyyy/MM/dd (characters 0–4, 5–7 and 8–10), keeping
		// the sample's order and separators.
		return format.replace("2016", "yyyy")
					.replace("12", "MM")
					.replace("31", "dd")
					.replace("yyyy", org.substring(0,4))
					.replace("MM", org.substring(5,7))
					.replace("dd", org.substring(8,10));
	}

	/**
	 * ロケールに対応した自由な時刻表記を行うメソッド
	 *
	 * @param org 編集する元の文字列
	 * @param format ロケール対応フォーマット
	 * @return String 編集された文字列
	 */
	public static String timeFormat(String org, String format) {
		// Same scheme for a sample time made of 23 and 59, filled from org laid out as HH:mm.
		return format.replace("23", "HH")
					.replace("59", "mm")
					.replace("HH", org.substring(0,2))
					.replace("mm", org.substring(3,5));
	}

	/**
	 * 1件分のタイムと記録日時を一体化して管理するクラス
	 */
	public static class Record {
		public float time; // タイム
		public String recordedDay; // 記録した日時
		public boolean isSubmit; // リーダーボードへ送信済みかどうか

		/**
		 * Placeholder record: the date is built with " 00:00" so recordedDay keeps the "yyyy/MM/dd
		 * HH:mm" shape that toString slices.
		 */
		public Record() { // 初期レコード用コンストラクタ（初期データ999.9秒）
			time = 999.9F;
			SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy/MM/dd",Locale.getDefault());
			recordedDay = sdf.format(new Date()) + " 00:00";
			isSubmit = true;
		}

		public Record(float score, String day, boolean result) { // レコード用コンストラクタ
			time = score;
			recordedDay = day;
			isSubmit = result;
		}

		@Override
		public String toString(){
			// Characters 0–10 of recordedDay are the date part and 11–16 the time part; a time of
			// 12.5 becomes "!12.5" before the date and time are joined with "!".
			return addSp(numFormat(String.format("%.1f",time), shosu), 5) + "!" +
						dateFormat(recordedDay.substring(0, 10), yyyymmdd) + "!" +
						timeFormat(recordedDay.substring(11, 16), hhmm);
		}
	}
}
