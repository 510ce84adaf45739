/*
 * Runs load, reload and teardown across the background, common, language and audio asset holders.
 * load needs the background texture set through AstBg first. reload expects both textures to
 * exist, and dispose nulls them, so a second dispose skips them.
 */
package com.dalnenor.pj005.assets;

public class Assets {

    //----------------------------------------------------------
    //	public
    //----------------------------------------------------------
    public static void load() {
        AstBg.load();
        AstCmn.load();
        AstLang.load();
        AstAudio.load();
    }

    public static void reload() {
        AstBg.bg_Tx.reload();
        AstCmn.cmn_Tx.reload();
        AstLang.reload();
    }

    public static void dispose() {
        if (AstBg.bg_Tx != null) {
            AstBg.bg_Tx.dispose();
            AstBg.bg_Tx = null;
        }
        if (AstCmn.cmn_Tx != null) {
            AstCmn.cmn_Tx.dispose();
            AstCmn.cmn_Tx = null;
        }
        AstLang.dispose();
    }
}
