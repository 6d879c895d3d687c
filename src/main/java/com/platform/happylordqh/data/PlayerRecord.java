/*
 * Mutable record of one player's identity, coins, score and results, used for the playlist entries
 * built in GameConfig.
 */
package com.platform.happylordqh.data;

public final class PlayerRecord {
    public String avatar;
    public String nickname;
    public int coins;
    /**
     * Keeps the coins value given to the constructor, while the public coins field can change
     * afterwards.
     */
    public int defaultCoins;
    public int score;
    public int userId;
    public int wins;
    public int losses;
    public int escapes;
    public int tableNumber;
    public int groupRank;
    public int championScore;
    public boolean inGame = false;

    public PlayerRecord(String avatar, String nickname, int coins, int userId) {
        this.avatar = avatar;
        this.nickname = nickname;
        this.defaultCoins = coins;
        this.coins = coins;
        // Every record starts at champion score 10 and score 600 whatever its coins. Win, loss, escape and
        // streak counters start at 0.
        this.championScore = 10;
        this.score = 600;
        this.userId = userId;
    }
    /**
     * Lists avatar, nickname, wins, losses, escapes, coins, default coins, user id and score as
     * label:value pairs, each ended by a semicolon. Table number, group rank, champion score and
     * inGame are left out.
     */
    @Override
    public final String toString() {
        String result = "";
        result = result + "头像:" + this.avatar + ";";
        result = result + "昵称:" + this.nickname + ";";
        result = result + "胜利:" + this.wins + ";";
        result = result + "失败:" + this.losses + ";";
        result = result + "逃跑:" + this.escapes + ";";
        result = result + "金币数:" + this.coins + ";";
        result = result + "默认金币数:" + this.defaultCoins + ";";
        result = result + "UserId:" + this.userId + ";";
        result = result + "积分:" + this.score + ";";
        return result;
    }
}
