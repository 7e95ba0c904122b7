/*
 * Holds static, app-wide settings: storage key names, a request code, a sender id, a questions
 * URL, tab titles, and a shared list of ads that is set and read through static accessors. The
 * nested enums override toString to give display labels for categories and myth types, and asset
 * file names for fonts.
 */
package com.misanix.tipsforsexproblems.b;

import com.misanix.tipsforsexproblems.models.Ads;

import java.util.List;

public class AppConfig {

    /**
     * Null until setAds is called; setAds stores the list reference it is given.
     */
    private static List<Ads> ads;
    public static final String APP_VERSION_KEY = "appVersion";
    public static final String REGISTRATION_ID_KEY = "registration_id";
    public static final int PLAY_SERVICES_REQUEST_CODE = 9000;
    /**
     * Built from enum labels when the class loads: "Home", "My Body", "Sex", "Health",
     * "Pregnancy", "Ask Us".
     */
    public static String[] TAB_TITLES = {"Home", Category.MY_BODY.toString(),
            Category.SEX.toString(), Category.HEALTH.toString(), Category.PREGNANCY.toString(),
            MythType.ASK_US.toString()};
    public static String SENDER_ID = "YOUR_GCM_SENDER_ID";
    public static String QUESTIONS_URL = "https://qa-service.example/questions";

    public static List<Ads> getAds() {
        return ads;
    }

    public static void setAds(List<Ads> ads) {
        AppConfig.ads = ads;
    }

    /**
     * These labels reach loadMyths, which turns "My Body" into the "my_body" key.
     */
    public enum Category {
        PREGNANCY {
            @Override
            public String toString() {
                return "Pregnancy";
            }
        },

        SEX {
            @Override
            public String toString() {
                return "Sex";
            }
        },
        HEALTH {
            @Override
            public String toString() {
                return "Health";
            }
        }, MY_BODY {
            @Override
            public String toString() {
                return "My Body";
            }
        }
    }


    public enum MythType {
        MYTHS {
            @Override
            public String toString() {
                return "Myths";
            }
        },

        DID_YOU_KNOW {
            @Override
            public String toString() {
                return "Did You Know";
            }
        },

        ASK_US {
            @Override
            public String toString() {
                return "Ask Us";
            }
        }
    }

    /**
     * Every constant returns the same asset name, so all loadTypeface cases load one font file.
     */
    public enum FontStyle {
        CD_BOLD {
            @Override
            public String toString() {
                return "luckaazma.ttf";
            }
        },

        CD_BOLD_ITALIC {
            @Override
            public String toString() {
                return "luckaazma.ttf";
            }
        },

        CD_ITALIC {
            @Override
            public String toString() {
                return "luckaazma.ttf";
            }
        },

        CD_REGULAR {
            @Override
            public String toString() {
                return "luckaazma.ttf";
            }
        }
    }
}
