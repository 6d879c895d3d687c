/*
 * Holds the game's shared static state: screen scale values, rank tables, shop products, per-room
 * stakes and fees, and the opponent playlist. computeRank turns a gold amount and a champion score
 * into a 1-based rank. It finds each value's band in its threshold table and takes the lower
 * level. initPlaylist fills the shared playlist with the local player followed by randomly named
 * opponents, and leaves an existing list alone unless forced. The fields are public and mutable,
 * so any class can read or change them directly.
 */
package com.platform.happylordqh.data;

import android.os.Environment;
import android.util.Log;

import com.platform.happylordqh.settings.GameHelper;
import com.platform.pay.mm.product.PayProduct;

import java.util.ArrayList;

public final class GameConfig {
    //屏坡单位
    public static int screenWidth = 800;
    /**
     * The defaults describe an 800 by 480 screen, and the scale fields start at the neutral factor
     * 1.0.
     */
    public static int screenHeight = 480;
    public static float scaleX = 1.0F;
    public static float scaleY = 1.0F;
    public static float scale = 1.0F;
    /**
     * MusicConnection passes this to playTrack when the music service connects, so it should name
     * one of MusicService's track keys; a name that is not a key plays nothing.
     */
    public static String startTrack;
    public static boolean autoStart = true;
    //游戏单位
    public static int roundLimit = 30;

    /**
     * Sizes Settings.lockModes, which has tierCount - 1 entries for mode ids 2..tierCount.
     */
    public static int tierCount = 4;
    public static String intentModeKey = "intent_mode_index";

    /**
     * roleNames, goldThresholds and championScoreThresholds each have 25 entries, matching
     * computeRank's 1..25 range.
     */
    public static String[] roleNames = {
            "包身工", "短工", "长工", "佃户", "贫农", "渔夫", "猎人", "中农", "富农",
            "掌柜", "商人", "衙役", "小财主", "大财主", "小地主", "大地主", "知县",
            "通判", "知府", "总督", "巡抚", "丞相", "帝王", "超级帝王", "超级王中王"
    };

    /**
     * Ascending gold bounds: entry i is the least gold for level i + 1, and gold at or above the
     * last entry gives level 25.
     */
    public static int[] goldThresholds = {
            50, 500, 1000, 2000, 5000, 10000, 20000, 30000, 55000, 80000, 110000,
            150000, 200000, 250000, 350000, 550000, 650000, 850000, 1050000, 2050000,
            3050000, 5000000, 9000000, 12000000, 20000000
    };
    /**
     * The first bound is 0, so every non-negative champion score reaches at least level 1.
     */
    public static int[] championScoreThresholds = {
            0, 50, 500, 1500, 3000, 5000, 7000, 10000, 15000, 20000, 25000, 30000,
            35000, 40000, 45000, 50000, 55000, 60000, 65000, 70000, 75000, 80000,
            85000, 90000, 100000
    };
    public static int[] boardPositions = {
            50000, 48625, 47421, 45235, 43112, 40564, 35004, 30254, 25123, 21002,
            20009, 15148, 10001, 9321, 8457, 7652, 5145, 4562, 3254, 2354, 1524,
            1421, 532, 241, 102
    };

    /**
     * Fifteen products, each built from a name, a description and a price given as a double.
     */
    public static PayProduct[] shopItems = {
            new PayProduct("1000游戏币", "买1000游戏币，送1000", 1.0D),
            new PayProduct("2500游戏币", "买2500游戏币，送2500", 2.0D),
            new PayProduct("7000游戏币", "买7000游戏币，送7000", 5.0D),
            new PayProduct("20000游戏币", "买20000游戏币，送20000", 10.0D),
            new PayProduct("50000游戏币", "买50000游戏币，送50000", 20.0D),
            new PayProduct("100000游戏币", "买100000游戏币，送100000", 30.0D),
            new PayProduct("2倍积分卡10张", "购买2倍积分卡10张", 2.0D),
            new PayProduct("3倍积分卡10张", "购买3倍积分卡10张", 5.0D),
            new PayProduct("5倍积分卡10张", "购买5倍积分卡10张", 8.0D),
            new PayProduct("500冠军分", "购买500冠军分", 2.0D),
            new PayProduct("1500冠军分", "购买1500冠军分", 5.0D),
            new PayProduct("3000冠军分", "购买3000冠军分", 8.0D),
            new PayProduct("中级场", "开启[中级场]，100倍区", 1.8D),
            new PayProduct("高级场", "开启[高级场]，500倍区", 2.8D),
            new PayProduct("疯狂场", "开启[疯狂场]，1000倍区", 3.8D)
    };

    public static int[] roomFees = {50, 5000, 40000, 80000};
    public static int[] roomCaps = {50, 5000, 40000, 80000};
    public static int[] roomBases = {10, 100, 500, 1000};
    public static final String[] messages = {
            "高倍场，底分越高，炸的越刺激，牛逼的斗地主玩家都在这斗。",
            "有任何建议或意见，请联系示例公司客服QQ：12345678"
    };
    public static int currentRoom = 0;
    public static int roomCount = 6;
    public static int[] stakes = {
            10, 10, 10, 10, 10, 10
    };
    /**
     * requiredGold, goldFees, championGoldPrizes and roomNames each have nine entries, one per
     * named room.
     */
    public static int[] requiredGold = {
            5000, 30000, 90000, 200000, 1000000, 5000000, 1050000, 5000000, 9000000
    };
    public static int[] goldFees = {
            100, 600, 1800, 4000, 20000, 100000, 21000, 125000, 300000
    };
    public static int[] championGoldPrizes = {
            500, 3000, 18000, 40000, 200000, 1000000, 210000, 1000000, 1800000
    };

    public static int[] requiredChampionScore = {2, 500, 2000, 5000, 10000, 30000};
    public static int[] championScoreFees = {5, 50, 200, 500, 1000, 3000};
    public static int[] championScorePrizes = {10, 100, 500, 2000, 5000, 10000};
    public static String[] roomNames = {
            "新手场", "初级场", "中级场", "高级场", "专家场", "大师场", "巅峰场", "圣斗场", "终极场"
    };
    public static int[] prizeModes = {0, -1, 0, -1, 0, -1};
    public static int[] playerSeats = {2, 3, 4, 5, 6, 7};
    /**
     * Each size is three times a power of two (6, 12, 24, 48, 96 and 192), and a forced
     * initPlaylist picks one by index.
     */
    public static int[] playlistSizes = {3 * 2, 3 * 4, 3 * 8, 3 * 16, 3 * 32, 3 * 64};
    public static int defaultMode = 2;
	/**
	 * Stays null until initPlaylist builds it, and the local player is its first entry.
	 */
	public static ArrayList<PlayerRecord> playlist = null;
    public static ArrayList<PlayerRecord> rankList = null;
    public static int[] seatUserIds = {1, -1, -1};
    public static String creditPrizeSetting = "false";
    public static String phonePrizeSetting = "false";
    public static String saveDirectory = Environment.getExternalStorageDirectory() + "/SampleHapppyQH";

    // Rank is the lower of the gold level and the champion-score level (both 1-based).
    public static int computeRank(int gold, int championScore) {
        // Example: gold 1200 falls in [1000, 2000), giving level 3. Champion score 60 falls in
        // [50, 500), giving level 2. The rank is 2. Gold below 50 stays at level 1.
        int goldLevel = 1;

        // At the last index only the open-ended top band is checked, so gold of 20000000 or more
        // gives level 25.
        for (int i = 0; i <= goldThresholds.length - 1; i++) {
            if ((i == goldThresholds.length - 1) && (gold >= goldThresholds[i])) {
                goldLevel = goldThresholds.length;
            }

            // Interior bands are half-open, [goldThresholds[i], goldThresholds[i + 1]), so at most
            // one matches; gold under 50, including negative gold, matches none and keeps level 1.
            if ((i < goldThresholds.length - 1) && (gold >= goldThresholds[i]) && (gold < goldThresholds[(i + 1)])) {
                goldLevel = i + 1;
            }
        }

        int championLevel = 1;
        // The same band search runs over championScoreThresholds: a score of 100000 or more gives
        // level 25, and a negative score keeps level 1.
        for (int i = 0; i <= championScoreThresholds.length - 1; i++) {
            if ((i == championScoreThresholds.length - 1) && (championScore >= championScoreThresholds[i])) {
                championLevel = championScoreThresholds.length;
            }

            if ((i < championScoreThresholds.length - 1) && (championScore >= championScoreThresholds[i]) && (championScore < championScoreThresholds[(i + 1)])) {
                championLevel = i + 1;
            }
        }
        return Math.min(goldLevel, championLevel);
    }

    public static void initPlaylist(boolean force, int count) {
        // A non-forced call on an existing list does nothing, so the list survives repeated calls
        // until force is passed.
        if ((playlist == null) || force) {
            int initCount = 3;

            if (force) {
                // count indexes playlistSizes and must be 0..5. Without force, the list holds the
                // local player plus two opponents.
                initCount = playlistSizes[count];
            }
            playlist = new ArrayList();
            // The local player starts with 200 coins and user id 1, the same id as the first entry
            // of seatUserIds.
            PlayerRecord player = new PlayerRecord("", "我", 200, 1);
            playlist.add(player);

            String names = "";
            // The loop runs initCount - 1 times. Example: force with count 0 gives initCount 6, so
            // five opponents with user ids 1001 to 1005 follow the local player.
            for (int i = 0; i <= initCount - 2; i++) {
                String nick = GameHelper.nextRandomName();
                // The log string gets each name before it is cut to five characters.
                names += nick + "-";
                if (nick.length() > 5) {
                    nick = nick.substring(0, 5);
                }
                // Math.random() is in [0, 1), so coins range from 1000 up to 8889887.
                int money = (int) (Math.random() * 8888888) + 1000;
                player = new PlayerRecord("", nick, money, i + 1000 + 1);
                playlist.add(player);
            }
            Log.i("PF_TAG", "INIT_PLAYELIST<<<" + names);
        }
    }
}
