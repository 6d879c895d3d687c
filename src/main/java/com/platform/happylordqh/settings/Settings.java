/*
 * Process-wide singleton that caches the game's persisted settings and mirrors them in the
 * SharedPreferences file "HappyLordQH". It covers sound and music switches, mode locks, score-card
 * counts, per-room finish statistics, fee counts, phone and moneyIn. init loads every value once
 * from the given context, and each later read or write goes through that context, so init must run
 * before any setter. Setters write with commit and then either store the value or read it back
 * into the cached field.
 */
package com.platform.happylordqh.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.platform.happylordqh.data.GameConfig;
import com.platform.happylordqh.data.LevelStats;

public final class Settings {
    private static final Settings instance = new Settings();

    private int moneyIn;
    private int phone;
    private boolean soundOn, musicOn, lockModes[];
    private int points2, points3, points5;
    private LevelStats[] levelStats;
    private int fee30, fee50, fee100;

    private Context context;

    private Settings() {
        this.context = null;
        this.soundOn = true;
        this.musicOn = true;
        // Holds one lock flag per mode id from 2 through tierCount, so mode id n is stored at
        // index n - 2.
        this.lockModes = new boolean[GameConfig.tierCount - 1];
        this.points2 = 0;
        this.points3 = 0;
        this.points5 = 0;
        // Entries stay null until init creates one LevelStats per room.
        this.levelStats = new LevelStats[GameConfig.roomCount];
        this.fee30 = 0;
        this.fee50 = 0;
        this.fee100 = 0;
        this.phone = 0;
        this.moneyIn = 0;
    }

    public final void savePoints(int nOwner, int nValue) {
        // Negative counts are clamped to 0. Any owner is written under its key, but only owners 2,
        // 3 and 5 refresh a cached field.
        if (nValue < 0) {
            nValue = 0;
        }
        String sKey = "jifenka" + nOwner;
        writeInt(sKey, nValue);

        if (nOwner == 2) {
            this.points2 = readInt("jifenka2");
        } else if (nOwner == 3) {
            this.points3 = readInt("jifenka3");
        } else if (nOwner == 5) {
            this.points5 = readInt("jifenka5");
        }
    }
    /**
     * levelIndex must be 0..roomCount - 1. The three counts replace the stored ones, while total
     * goes up by one on each call, and all four are then persisted.
     */
    public final void recordLevel(int levelIndex, int championships, int secondPlaces, int thirdPlaces) {
        this.levelStats[levelIndex].championships = championships;
        this.levelStats[levelIndex].secondPlaces = secondPlaces;
        this.levelStats[levelIndex].thirdPlaces = thirdPlaces;
        this.levelStats[levelIndex].total++;
        writeInt("guan_num" + levelIndex, championships);
        writeInt("ying_num" + levelIndex, secondPlaces);
        writeInt("tong_num" + levelIndex, thirdPlaces);
        writeInt("total_num" + levelIndex, this.levelStats[levelIndex].total);
    }

    public final void init(Context ctx) {
        // Only the first call takes effect; later calls keep the first context and the cached
        // values.
        if (this.context != null) {
            return;
        }

        this.context = ctx;

        this.soundOn = readBoolean("open_sound", true);
        this.musicOn = readBoolean("open_music", true);

        for (int n = 0; n <= this.lockModes.length - 1; n++) {
            String s = "lockmode" + (n + 2);
            // Missing lock keys default to true, so each mode starts locked until unlock stores
            // false.
            this.lockModes[n] = readBoolean(s, true);
        }
        this.points2 = readInt("jifenka2");
        this.points3 = readInt("jifenka3");
        this.points5 = readInt("jifenka5");

        for (int n = 0; n <= this.levelStats.length - 1; n++) {
            this.levelStats[n] = new LevelStats();
            this.levelStats[n].championships = readInt("guan_num" + n);
            this.levelStats[n].secondPlaces = readInt("ying_num" + n);
            this.levelStats[n].thirdPlaces = readInt("tong_num" + n);
            // Missing keys read as 0, so with no saved data every room's counters start at zero.
            this.levelStats[n].total = readInt("total_num" + n);
        }

        this.fee30 = readInt("huafei30");
        this.fee50 = readInt("huafei50");
        this.fee100 = readInt("huafei100");

        this.phone = readInt("phone");
        this.moneyIn = readInt("moneyin");
    }

    public final LevelStats getLevelStats(int levelIndex) {
        return this.levelStats[levelIndex];
    }
    public final void setPhone(int val) {
        if (val < 0) {
            val = 0;
        }

        writeInt("phone", val);

        // The cached value is read back from storage after the write, so it matches what was
        // saved.
        this.phone = readInt("phone");
    }

    public final int getPhone() {
        return this.phone;
    }

    public final int getMoneyIn() {
        return this.moneyIn;
    }

    public final int getPoints(int nOwner) {
        if (nOwner == 2) {
            return this.points2;
        }
        if (nOwner == 3) {
            return this.points3;
        }
        if (nOwner == 5) {
            return this.points5;
        }

        // Any owner other than 3 or 5 returns the count of owner 2.
        return this.points2;
    }
    public final void saveFee(int fee, int fval) {
        if (fval < 0) {
            fval = 0;
        }
        writeInt("huafei" + fee, fval);

        // Only fees 30, 50 and 100 have cached fields; any other fee is written under its key, but
        // getFee cannot read it back.
        if (fee == 30) {
            this.fee30 = readInt("huafei30");
        } else if (fee == 50) {
            this.fee50 = readInt("huafei50");
        } else if (fee == 100) {
            this.fee100 = readInt("huafei100");
        }
    }

    public final int getFee(int fee) {
        if (fee == 30) {
            return this.fee30;
        }
        if (fee == 50) {
            return this.fee50;
        }
        if (fee == 100) {
            return this.fee100;
        }

        // Any other fee returns the fee-30 count.
        return this.fee30;
    }

    public final void setSoundOn(boolean isSoundOn) {
        this.soundOn = isSoundOn;
        writeBoolean("open_sound", isSoundOn);
    }

    public final void setMusicOn(boolean isMusicOn) {
        this.musicOn = isMusicOn;
        writeBoolean("open_music", isMusicOn);
    }

    public final boolean isSoundOn() {
        return this.soundOn;
    }
    public final boolean isMusicOn() {
        return this.musicOn;
    }

    public static Settings getInstance() {
        return instance;
    }

    /**
     * modeId must be 2..tierCount; anything else throws ArrayIndexOutOfBoundsException.
     */
    public final boolean isLocked(int modeId) {
        return this.lockModes[modeId - 2];
    }
    public final void unlock(int modeId) {
        // This follows the same index rule as isLocked, and the flag is persisted as false;
        // nothing in this class sets it back to true.
        this.lockModes[modeId - 2] = false;
        String sKey = "lockmode" + modeId;
        writeBoolean(sKey, false);
    }

    private void writeInt(String k, int v) {
        SharedPreferences p = context.getSharedPreferences("HappyLordQH", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = p.edit();
        e.putInt(k, v);
        // commit writes synchronously before returning, and its success result is ignored.
        e.commit();
    }

    private void writeBoolean(String k, Boolean v) {
        SharedPreferences p = context.getSharedPreferences("HappyLordQH", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = p.edit();
        e.putBoolean(k, v.booleanValue());
        e.commit();
    }

    private int readInt(String k) {
        SharedPreferences p = context.getSharedPreferences("HappyLordQH", Context.MODE_PRIVATE);
        return p.getInt(k, 0);
    }

    private boolean readBoolean(String k, Boolean dv) {
        SharedPreferences p = this.context.getSharedPreferences("HappyLordQH", Context.MODE_PRIVATE);
        return p.getBoolean(k, dv.booleanValue());
    }
}
