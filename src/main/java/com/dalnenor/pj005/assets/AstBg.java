/*
 * Holds the current background texture and two regions cut from it. setBackgroundTexture disposes
 * the old texture and opens a new one. load then cuts the regions from whatever bg_Tx holds at
 * that moment, so a texture must be set before load runs.
 */
package com.dalnenor.pj005.assets;

import com.dalnenor.fw.Info;
import com.dalnenor.fw.gl.region.Texture;
import com.dalnenor.fw.gl.region.TextureRegion;

public class AstBg {

    public static final String FILE_NAME_BG_MAIN1 = "bg_main_1.png";
    public static final String FILE_NAME_BG_HELP1 = "bg_help_1.png";
    public static final String FILE_NAME_BG_HELP2 = "bg_help_2.png";
    public static final String FILE_NAME_BG_HELP3 = "bg_help_3.png";
    public static final String FILE_NAME_BG_HELP3_JA = "bg_help_3_ja.png";
    public static final String FILE_NAME_BG_NOTHING = "bg_nothing.png";

    // 背景リソース
    public static Texture bg_Tx;			// 背景テクスチャ
    public static TextureRegion bg_Rg;		// 背景テクスチャリージョン
    public static TextureRegion bg2_Rg;		// 背景テクスチャリージョン

    //----------------------------------------------------------
    //	public
    //----------------------------------------------------------
    public static void load() {
        bg_Rg = new TextureRegion(bg_Tx, 0, 0, 512, 384);
        // Starts at y 386, two pixels below the first region's bottom edge at 384.
        bg2_Rg = new TextureRegion(bg_Tx, 0, 386, 511, 118);
    }

    public static void setBackgroundTexture(String fileName) {
        if (bg_Tx != null) {
            bg_Tx.dispose();
        }
        bg_Tx = new Texture(Info.activity, fileName);
        // Requests a garbage collection right after the old texture is disposed and the new one is
        // created.
        System.gc();
    }
}
