package com.renvinor.puzzle;

public final class R {
    public static final class array {
        public static final int common_options=0x7f040002;
        public static final int finish_options=0x7f040001;
        public static final int game_options = 0x7f040000;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int gold = 0x7f050000;
        public static final int transparent_black = 0x7f050001;
    }
    public static final class drawable {
        public static final int background = 0x7f020000;
        public static final int bullet = 0x7f020001;
        public static final int button = 0x7f020002;
        public static final int button_active = 0x7f020003;
        public static final int button_normal = 0x7f020004;
        public static final int game_field_bg = 0x7f020005;
        public static final int icon = 0x7f020006;
        public static final int rect_round_corners = 0x7f020007;
        public static final int select_complexity_easy = 0x7f020008;
        public static final int select_complexity_hard = 0x7f020009;
        public static final int select_complexity_normal = 0x7f02000a;
    }
    public static final class id {
        public static final int description = 0x7f08000a;
        public static final int easyTiles = 0x7f080000;
        public static final int gameView = 0x7f080005;
        public static final int hardTiles = 0x7f080002;
        public static final int headerTextView = 0x7f080007;
        public static final int hintButton = 0x7f080004;
        public static final int hintImage = 0x7f080006;
        public static final int image = 0x7f080009;
        public static final int name = 0x7f080008;
        public static final int normalTiles = 0x7f080001;
        public static final int packGallery = 0x7f08000b;
        public static final int puzzleGallery = 0x7f08000c;
        public static final int reshuffleButton = 0x7f080003;
    }
    public static final class layout {
        public static final int level_selector_activity=0x7f030000;
        public static final int main = 0x7f030001;
        public static final int options_activity = 0x7f030002;
        public static final int options_item = 0x7f030003;
        public static final int pack_gallery_item = 0x7f030004;
        public static final int pack_selector_activity = 0x7f030005;
        public static final int puzzle_gallery_item = 0x7f030006;
        public static final int puzzle_selector_activity = 0x7f030007;
    }
    public static final class string {
        public static final int adUnitId = 0x7f060001;
        public static final int app_name = 0x7f060000;
        public static final int pack_template_name = 0x7f060002;
        public static final int puzzle_template_name = 0x7f060003;
        public static final int restore_saved = 0x7f060005;
        public static final int save_photo_fail = 0x7f060011;
        public static final int save_photo_success = 0x7f060010;
        public static final int saved_game = 0x7f060004;
        public static final int select_pack = 0x7f060006;
        public static final int select_puzzle = 0x7f060007;
        public static final int tiles_template = 0x7f06000c;
        public static final int complexity_level = 0x7f06000b;
        public static final int finished = 0x7f06000a;
        public static final int options = 0x7f060009;
        public static final int hint = 0x7f060008;
        public static final int easy = 0x7f06000d;
        public static final int hard = 0x7f06000f;
        public static final int normal = 0x7f06000e;
        public static final int completed = 0x7f060012;
    }
    public static final class style {
        public static final int GameActivityTheme = 0x7f070002;
        public static final int GameFinishedActivityTheme = 0x7f070003;
        public static final int MainTheme = 0x7f070000;
        public static final int PictureHeader = 0x7f070006;
        public static final int ScreenHeader = 0x7f070005;
        public static final int TransparentDialog = 0x7f070004;
        public static final int Widget_Button_Black = 0x7f070001;
    }
}
