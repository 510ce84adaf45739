/*
 * Loads the atlas image cmn.png into one texture and cuts it into a bitmap font and many named
 * regions. Every region refers to cmn_Tx, so load must run before any field here is read. Most
 * rectangles follow an 82-pixel pitch: square cells are 80 pixels wide, and a 162-pixel region
 * spans two cells plus the 2-pixel gap between them.
 */
package com.dalnenor.pj005.assets;

import com.dalnenor.fw.Info;
import com.dalnenor.fw.gl.region.Font;
import com.dalnenor.fw.gl.region.Texture;
import com.dalnenor.fw.gl.region.TextureRegion;

public class AstCmn {

    public static final String FILE_NAME_CMN = "cmn.png";
    /**
     * Shared by the font and every region below, and replaced each time load runs.
     */
    public static Texture cmn_Tx;

    // コモンリソース
    public static Font font;
    public static TextureRegion[] level_Rg;
    public static TextureRegion replay_Rg;
    public static TextureRegion lose_Rg, exit_Rg;
    public static TextureRegion[] car2_Rg;
    public static TextureRegion[] number_on_Rg;
    public static TextureRegion logo_Rg;

    public static TextureRegion notification_Rg;
    public static TextureRegion lock_Rg;
    public static TextureRegion share_Rg, hizagames_Rg;
    public static TextureRegion waku_Rg;


    // コモンリソース
    public static TextureRegion tap_Rg;
    public static TextureRegion close_Rg;
    public static TextureRegion plus_on_Rg, minus_on_Rg;
    public static TextureRegion btn_waku_sml, btn_waku_big, btn_waku_sml2;

    public static TextureRegion backA_Rg, backB_Rg;

    public static TextureRegion star_Rg;
    public static TextureRegion clock_Rg;

    public static TextureRegion bg01_Rg, bg02_Rg, bg03_Rg, bg04_Rg, bg05_Rg, bg06_Rg, bg07_Rg, bg08_Rg;
    public static TextureRegion bg09_Rg, bg10_Rg, bg11_Rg;

    public static TextureRegion car_Rg;
    public static TextureRegion help_Rg;
    public static TextureRegion reset_Rg;
    public static TextureRegion options_Rg;

    public static TextureRegion googleRanking_Rg;
    public static TextureRegion googleMedal_Rg;
    public static TextureRegion icon_Rg;
    public static TextureRegion rate_Rg;
    public static TextureRegion mask_Rg;

    public static TextureRegion btn_Sel_Rg;
    public static TextureRegion se_Rg;
    public static TextureRegion bgm_Rg;
    public static TextureRegion off_Rg;

    public static TextureRegion play_Rg;
    public static TextureRegion info_Rg;

    public static TextureRegion two_Rg;

    public static TextureRegion fukidashi_Rg;
    public static TextureRegion judge_ok_Rg;
    public static TextureRegion judge_miss_Rg;

    public static TextureRegion judge2_ok_Rg;
    public static TextureRegion judge2_miss_Rg;

    public static TextureRegion win_Rg;

    public static TextureRegion hint1_Rg;
    public static TextureRegion btn_menu;

    public static TextureRegion bg12_Rg;

    //----------------------------------------------------------
    //	public
    //----------------------------------------------------------
    public static void load() {
        cmn_Tx = new Texture(Info.activity, FILE_NAME_CMN);
        font = new Font(cmn_Tx, 0, 860, 16, 2, 62, 80, ' ', 2) {
            @Override
            protected int replaceGlyph(int glyph) {
                // Only code 118 is changed, to 34; every other code is returned unchanged.
                return (glyph == 118) ? 34 : glyph;
            }

            @Override
            protected float getGlyphsW(int glyph) {
                // Returns 0.4 for a space, 0.8 for either parenthesis, 0.6 for the five listed
                // punctuation marks, and 1.0 for anything else.
                switch (glyph) {
                    case ' ' :
                        return 0.4f;
                    case '(' :
                    case ')' :
                        return 0.8f;

                    case ',' :
                    case '-' :
                    case '.' :
                    case '/' :
                    case ':' :
                        return 0.6f;

                    default:
                        return 1.0f;
                }
            }
        };
        // btn_waku_sml2 starts at 738, right after btn_waku_sml ends at 736 plus a 2-pixel gap,
        // and btn_waku_big covers a two-by-two block of cells.
        btn_waku_sml = new TextureRegion(cmn_Tx, 574, 164, 162, 80);
        btn_waku_sml2 = new TextureRegion(cmn_Tx, 738, 164, 226, 80);
        btn_waku_big = new TextureRegion(cmn_Tx, 656, 246, 162, 162);
        backA_Rg = new TextureRegion(cmn_Tx, 820, 246, 80, 162);
        backB_Rg = new TextureRegion(cmn_Tx, 902, 246, 80, 162);
        btn_Sel_Rg = new TextureRegion(cmn_Tx, 492, 82, 162, 80);
        btn_menu = new TextureRegion(cmn_Tx, 246, 164, 326, 80);

        // The top row at y 0 uses consecutive cells at x = column × 82, from column 0 at 0 to
        // column 11 at 902, with two_Rg in column 3 at 246.
        help_Rg = new TextureRegion(cmn_Tx, 0, 0, 80, 80);
        options_Rg = new TextureRegion(cmn_Tx, 82, 0, 80, 80);
        share_Rg = new TextureRegion(cmn_Tx, 164, 0, 80, 80);
        googleRanking_Rg = new TextureRegion(cmn_Tx, 328, 0, 80, 80);
        googleMedal_Rg = new TextureRegion(cmn_Tx, 410, 0, 80, 80);
        bgm_Rg = new TextureRegion(cmn_Tx, 492, 0, 80, 80);
        se_Rg = new TextureRegion(cmn_Tx, 574, 0, 80, 80);
        reset_Rg = new TextureRegion(cmn_Tx, 656, 0, 80, 80);
        replay_Rg = new TextureRegion(cmn_Tx, 738, 0, 80, 80);
        close_Rg = new TextureRegion(cmn_Tx, 820, 0, 80, 80);
        off_Rg = new TextureRegion(cmn_Tx, 902, 0, 80, 80);

        play_Rg = new TextureRegion(cmn_Tx, 0, 82, 80, 80);
        rate_Rg = new TextureRegion(cmn_Tx, 82, 82, 80, 80);
        hizagames_Rg = new TextureRegion(cmn_Tx, 164, 82, 80, 80);
        exit_Rg = new TextureRegion(cmn_Tx, 246, 82, 80, 80);
        clock_Rg = new TextureRegion(cmn_Tx, 0, 164, 80, 80);
        star_Rg = new TextureRegion(cmn_Tx, 82, 164, 80, 80);
        info_Rg = new TextureRegion(cmn_Tx, 328, 82, 80, 80);

        two_Rg = new TextureRegion(cmn_Tx, 246, 0, 80, 80);

        level_Rg = new TextureRegion[3];
        for (int i = 0; i < 3; i++) {
            // Index i starts at x 410 + 82 × i, so the three regions start at 410, 492 and 574,
            // which are columns 5 to 7 of row y 82.
            level_Rg[i] = new TextureRegion(cmn_Tx, i * 82 + 410, 82, 80, 80);
        }

        tap_Rg = new TextureRegion(cmn_Tx, 164, 164, 80, 80);

        notification_Rg = new TextureRegion(cmn_Tx, 0, 574, 80, 80);
        lock_Rg = new TextureRegion(cmn_Tx, 0, 656, 80, 80);
        icon_Rg = new TextureRegion(cmn_Tx, 656, 82, 80, 80);
        // 244 is three cells plus two gaps (3 × 80 + 2 × 2), so this region fills columns 9 to 11.
        logo_Rg = new TextureRegion(cmn_Tx, 738, 82, 244, 80);

        number_on_Rg = new TextureRegion[10];
        for (int i = 0; i < 10; i++) {
            // Region i starts at x 82 × i on row y 410, so index 9 starts at 738, and plus and
            // minus take the next two cells at 820 and 902.
            number_on_Rg[i] = new TextureRegion(cmn_Tx, i * 82 + 0, 410, 80, 80);
        }

        plus_on_Rg = new TextureRegion(cmn_Tx, 820, 410, 80, 80);
        minus_on_Rg = new TextureRegion(cmn_Tx, 902, 410, 80, 80);
        waku_Rg = new TextureRegion(cmn_Tx, 0, 246, 162, 162);
        judge_ok_Rg = new TextureRegion(cmn_Tx, 164, 246, 162, 162);
        judge_miss_Rg = new TextureRegion(cmn_Tx, 328, 246, 162, 162);

        judge2_ok_Rg = new TextureRegion(cmn_Tx, 246, 492, 162, 162);
        judge2_miss_Rg = new TextureRegion(cmn_Tx, 246, 656, 162, 162);
        hint1_Rg = new TextureRegion(cmn_Tx, 492, 246, 162, 162);

        win_Rg = new TextureRegion(cmn_Tx, 82, 492, 162, 162);
        lose_Rg = new TextureRegion(cmn_Tx, 0, 492, 80, 80);
        // Strip tiles are 76 by 34 and sit 2 pixels inside each 80-pixel column: mask starts at x
        // 2, bg01 at 84, and each later tile 82 further on, up to bg08 at 658.
        mask_Rg = new TextureRegion(cmn_Tx, 2, 822, 76, 34);

        bg01_Rg = new TextureRegion(cmn_Tx, 84, 822, 76, 34);
        bg02_Rg = new TextureRegion(cmn_Tx, 166, 822, 76, 34);
        bg03_Rg = new TextureRegion(cmn_Tx, 248, 822, 76, 34);
        bg04_Rg = new TextureRegion(cmn_Tx, 330, 822, 76, 34);
        bg05_Rg = new TextureRegion(cmn_Tx, 412, 822, 76, 34);
        bg06_Rg = new TextureRegion(cmn_Tx, 494, 822, 76, 34);
        bg07_Rg = new TextureRegion(cmn_Tx, 576, 822, 76, 34);
        bg08_Rg = new TextureRegion(cmn_Tx, 658, 822, 76, 34);

        // The tall 34 by 76 tiles stack down x 986 at y 2, 84 and 166, with the same pitch and
        // inset.
        bg09_Rg = new TextureRegion(cmn_Tx, 986, 2, 34, 76);
        bg10_Rg = new TextureRegion(cmn_Tx, 986, 84, 34, 76);
        bg11_Rg = new TextureRegion(cmn_Tx, 986, 166, 34, 76);
        // Starts one column after bg08 and spans two strip tiles plus the space between them (76 +
        // 6 + 76 = 158).
        bg12_Rg = new TextureRegion(cmn_Tx, 740, 822, 158, 34);

        // These 286 by 121 regions are off the cell grid; together they cover x 410 to 1024 and y
        // 574 to 818 in a two-by-two block.
        car_Rg = new TextureRegion(cmn_Tx, 738, 697, 286, 121);
        car2_Rg = new TextureRegion[3];
        car2_Rg[0] = new TextureRegion(cmn_Tx, 410, 574, 286, 121);
        car2_Rg[1] = new TextureRegion(cmn_Tx, 738, 574, 286, 121);
        car2_Rg[2] = new TextureRegion(cmn_Tx, 410, 697, 286, 121);

        fukidashi_Rg = new TextureRegion(cmn_Tx, 82, 656, 162, 162);
    }
}
