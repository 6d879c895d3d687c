/*
 * Keeps each role's coins, wins, losses, escapes and champion score (guanjunfen) in a local SQLite
 * table named lord, and mirrors them into GameConfig.playlist records. init must run first: it
 * stores the Context, creates or upgrades the table, and then either seeds rows or loads the
 * stored values. Each later read or write opens the database, queries or updates it, and closes it
 * again. Rows are matched by user id, and the local player's row has user id 1.
 */
package com.platform.happylordqh.settings;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.platform.happylordqh.data.GameConfig;
import com.platform.happylordqh.data.PlayerRecord;

import java.util.ArrayList;
import java.util.List;

public final class LordDatabase
{
  /**
   * Created eagerly; init must be called on it before any database method, since openDatabase
   * returns null while context is null.
   */
  private static final LordDatabase instance = new LordDatabase();
  /**
   * Holds the open handle, or null between operations; openDatabase creates it and closeDatabase
   * clears it.
   */
  private SQLiteDatabase database = null;
  private Context context = null;

  private LordDatabase() { }

  private int updateLordRow(int uid, ContentValues cv)
  {
    int rows;
    try {
      String[] args = { Integer.toString(uid) };

      // Matches rows by the user_id column, not the _id key, and returns the number of rows
      // changed, or -1 if update throws.
      rows = this.database.update("lord", cv, "user_id = ?", args);
      Log.i("PF_TAG", "更新数据...");
    }
    catch (Exception e) {
      rows = -1;
    }
    return rows;
  }

  private long insertLordRow(ContentValues cv)
  {
    long rowId;
    try
    {
      rowId = this.database.insert("lord", null, cv);
      Log.i("PF_TAG", "插入数据...");
    }
    catch (Exception e)
    {
      // -1 marks a failed insert, the same value SQLiteDatabase.insert returns on error.
      rowId = -1L;
    }
    return rowId;
  }

  public static LordDatabase getInstance() {
    return instance;
  }

  /**
   * Linear search that returns the first record with the given userId, or null if none matches.
   */
  private static PlayerRecord findPlayerById(List<PlayerRecord> players, int userId)
  {
    for (int i = 0; i <= players.size() - 1; i++) {
      if (players.get(i).userId == userId) {
        return players.get(i);
      }
    }
    return null;
  }

  public static void setRoleScore(int score, int index)
  {
    PlayerRecord player;
    // Only indexes 0 to 2 are updated; others are ignored.
    if (index <= 2)
    {
      player = GameHelper.findUnit(index);
      player.score = score;
      // Capped at 999999999, the same ceiling this class uses for coins and champion score.
      if (player.score > 999999999)
        player.score = 999999999;
    }
  }

  public static int getRoleScore(int index)
  {
    PlayerRecord player = GameHelper.findUnit(index);
    return player.score;
  }

  public static void pickLandlordAndFriends()
  {
    int[] others = new int[2];
    others[0] = -1;
    others[1] = -1;
    // With three or fewer roles the choice is fixed: the opponents are indexes 0 to 2 without the
    // player's index, so if the player is at 1, the others are 0 and 2.
    if (GameConfig.playlist.size() <= 3) {
      // take the first two roles that are not the player's
      for (int i = 0; i <= 2; i++) {
        if ((i != GameHelper.findUnitIndex(0)) && (-1 == others[0]))
          others[0] = i;
        else if ((i != GameHelper.findUnitIndex(0)) && (-1 == others[1]))
          others[1] = i;
      }

      GameConfig.seatUserIds[1] = GameConfig.playlist.get(others[0]).userId;
      GameConfig.seatUserIds[2] = GameConfig.playlist.get(others[1]).userId;
    }
    else {
      // pick two distinct random roles, never index 0 and never the player's
      do
        others[0] = (1 + (int)(Math.random() * (-1 + GameConfig.playlist.size())));
      while (GameHelper.findUnitIndex(0) == others[0]);
      GameConfig.seatUserIds[1] = GameConfig.playlist.get(others[0]).userId;
      do
        others[1] = (1 + (int)(Math.random() * (-1 + GameConfig.playlist.size())));
      while ((others[0] == others[1]) || (GameHelper.findUnitIndex(0) == others[1]));
      GameConfig.seatUserIds[2] = GameConfig.playlist.get(others[1]).userId;
    }

    // Flags the player and both opponents as in the game before GameHelper.assignTableNumbers
    // runs.
    GameConfig.playlist.get(GameHelper.findUnitIndex(0)).inGame = true;
    GameConfig.playlist.get(others[0]).inGame = true;
    GameConfig.playlist.get(others[1]).inGame = true;
    GameHelper.assignTableNumbers();
    Log.i("PF_TAG", "实际参与斗地主的其余两个角色分别是:" + GameConfig.playlist.get(others[0]).nickname + "和" + GameConfig.playlist.get(others[1]).nickname);
  }

  private SQLiteDatabase openDatabase()
  {
    if (this.context == null) {
      return null;
    }
    // Reuses an open handle; otherwise opens or creates happylordqh.db with mode 0, which is
    // Context.MODE_PRIVATE.
    if (this.database == null)
      this.database = this.context.openOrCreateDatabase("happylordqh.db", 0, null);

    Log.i("PF_TAG", "打开数据库...");
    return this.database;
  }

  private boolean createLordTable()
  {
    try {
      // Uses if not exists, so repeating this on every init leaves an existing table and its rows
      // in place.
      this.database.execSQL("create table if not exists lord(_id INTEGER PRIMARY KEY autoincrement,user_id INTEGER,gold INTEGER,guanjunfen INTEGER,win INTEGER,lose INTEGER,escape_num INTEGER,nickname TEXT)");
    } catch (Exception e) {
      Log.i("PF_TAG", "建表失败...");
      return false;
    }
    Log.i("PF_TAG", "建表成功...");
    return true;
  }

  // Older tables were created without the guanjunfen column.
  private boolean addGuanjunfenColumn() {
    try {
      Cursor cursor = this.database.query("lord", null, null, null, null, null, null);
      int i = cursor.getColumnIndex("guanjunfen");
      cursor.close();
      // Adds the column only when getColumnIndex gave -1; the method returns true only in that
      // case.
      if (i < 0)
        this.database.execSQL("ALTER TABLE lord ADD COLUMN guanjunfen INTEGER");
      else {
        Log.i("PF_TAG", "已经有冠军分列了，不用增加了...");
        return false;
      }
    } catch (Exception e) {
      Log.i("PF_TAG", "增加列失败...");
      return false;
    }
    Log.i("PF_TAG", "增加列成功...");
    return true;
  }

  private void closeDatabase()
  {
    if (this.database != null) {
      this.database.close();
      this.database = null;
    }
    Log.i("PF_TAG", "关闭数据库...");
  }

  /**
   * Reads every row into new PlayerRecord objects. On any error it returns the rows read so far, which
   * may be none.
   */
  private List<PlayerRecord> queryAllLords()
  {
    List<PlayerRecord> lords = new ArrayList<>();
    Cursor cursor = null;
    try {
      cursor = database.query("lord",
                               null, null, null, null, null, null);
      int count = cursor.getCount();
      if (count <= 0) {
        return lords;
      }
      cursor.moveToFirst();
      // without a guanjunfen column the score stays at 10
      int championScore = 10;
      for (int i = 0; i <= count - 1; i++) {
        int userId = cursor.getInt(cursor.getColumnIndex("user_id"));
        int wins = cursor.getInt(cursor.getColumnIndex("win"));
        int losses = cursor.getInt(cursor.getColumnIndex("lose"));
        int gold = cursor.getInt(cursor.getColumnIndex("gold"));
        // Columns are looked up by name on each row, so the table's column order does not matter.
        if (cursor.getColumnIndex("guanjunfen") >= 0)
          championScore = cursor.getInt(cursor.getColumnIndex("guanjunfen"));

        int escapes = cursor.getInt(cursor.getColumnIndex("escape_num"));
        String nickname = cursor.getString(cursor.getColumnIndex("nickname"));

        PlayerRecord player = new PlayerRecord("", nickname, gold, userId);
        player.wins = wins;
        player.losses = losses;
        player.coins = gold;
        player.championScore = championScore;
        player.escapes = escapes;
        lords.add(player);
        cursor.moveToNext();
      }
    }
    catch (Exception e)
    {
      e.getStackTrace();
    } finally {
      if (cursor != null)
        try {
          cursor.close();
        } catch (Exception e) {
          e.getStackTrace();
        }
    }

    Log.i("PF_TAG", "查询数据...");
    return lords;
  }

  /**
   * Prefers the in-memory record from GameHelper.findUnit. Only when that is null does it read the
   * table and use the row with user id 1, whatever index was asked for.
   */
  public final int getGold(int index) {
    PlayerRecord player = GameHelper.findUnit(index);
    List<PlayerRecord> players;
    if (player == null) {
      openDatabase();
      players = queryAllLords();
      closeDatabase();
      // the local player's row has user id 1
      for (int i = 0; i <= players.size() - 1; i++) {
        if (1 == players.get(i).userId)
          player = players.get(i);
      }
    }
    return player.coins;
  }

  // result: -1 lost, 0 escaped, 1 won
  public final void saveGold(int gold, int index, int result) {
    // Indexes above 2 are ignored, and no row is written.
    if (index <= 2) {
      PlayerRecord player = null;
      List<PlayerRecord> players = null;
      // For index 0 the stored row is loaded, so the columns not changed here are written back as
      // read; the in-memory unit gets the same clamped coins.
      if (index == 0) {
        openDatabase();
        players = queryAllLords();
        closeDatabase();
        // the local player's row has user id 1
        for (int i = 0; i <= players.size() - 1; i++) {
          if (1 == players.get(i).userId) {
            player = players.get(i);
          }
        }
        PlayerRecord unit = GameHelper.findUnit(index);
        if (unit != null) {
          unit.coins = gold;
          if (unit.coins > 999999999)
            unit.coins = 999999999;
          if (unit.coins < 0) {
            unit.coins = 0;
          }
        }
      }
      else {
        // For indexes 1 and 2 the in-memory unit itself is changed and written.
        player = GameHelper.findUnit(index);
      }
      player.coins = gold;

      // Coins are clamped to 0..999999999: a gold of -50 stores 0, and 1200000000 stores
      // 999999999.
      if (player.coins > 999999999) {
        player.coins = 999999999;
      }
      if (player.coins < 0) {
        player.coins = 0;
      }
      // For index 0 these counters change the copy read from the database, so the stored row gains
      // the win, loss or escape; any other result value changes no counter.
      if (result == -1) {
        player.losses += 1;
      } else if (result == 0) {
        player.escapes += 1;
      } else if (result == 1) {
        player.wins += 1;
      }
      ContentValues values = new ContentValues();
      values.put("gold", Integer.valueOf(player.coins));
      values.put("guanjunfen", Integer.valueOf(player.championScore));
      values.put("win", Integer.valueOf(player.wins));
      values.put("lose", Integer.valueOf(player.losses));
      values.put("escape_num", Integer.valueOf(player.escapes));
      openDatabase();
      // The update writes only the five stat columns, so nickname and user_id are left unchanged.
      updateLordRow(player.userId, values);
      closeDatabase();
    }
  }

  public final void init(Context context)
  {
    this.context = context;
    // Creates the table, then adds guanjunfen if an older table lacks it, before any row is read.
    openDatabase();
    createLordTable();
    addGuanjunfenColumn();
    List<PlayerRecord> players = queryAllLords();
    if (players.size() <= 0)
      // first run: store one row for every role
      for (int i = 0; i <= GameConfig.playlist.size() - 1; i++) {
        ContentValues values = new ContentValues();
        if (i == 0) {
          // Role 0 starts with 200 coins and a champion score of 10; the other roles start from
          // their defaultCoins and get no guanjunfen value.
          values.put("user_id", Integer.valueOf(GameHelper.findUnit(0).userId));
          values.put("gold", Integer.valueOf(200));
          values.put("guanjunfen", Integer.valueOf(10));
          values.put("win", Integer.valueOf(0));
          values.put("lose", Integer.valueOf(0));
          values.put("escape_num", Integer.valueOf(0));
          values.put("nickname", GameHelper.findUnit(0).nickname);
        } else {
          values.put("user_id", Integer.valueOf(GameConfig.playlist.get(i).userId));
          values.put("gold", Integer.valueOf(GameConfig.playlist.get(i).defaultCoins));
          values.put("win", Integer.valueOf(0));
          values.put("lose", Integer.valueOf(0));
          values.put("escape_num", Integer.valueOf(0));
          values.put("nickname", GameConfig.playlist.get(i).nickname);
        }

        insertLordRow(values);
      }
    else {
      // The playlist is built with initPlaylist(false, 1) if it is absent, so the copy loop below
      // has records to fill.
      if (GameConfig.playlist == null) {
        GameConfig.initPlaylist(false, 1);
      }
      for (int i = 0; i <= GameConfig.playlist.size() - 1; i++) {
        // Roles are matched to rows by userId; a role with no stored row keeps its in-memory
        // values.
        PlayerRecord stored = findPlayerById(players, GameConfig.playlist.get(i).userId);
        if (stored != null) {
          GameConfig.playlist.get(i).wins = stored.wins;
          GameConfig.playlist.get(i).losses = stored.losses;
          GameConfig.playlist.get(i).coins = stored.coins;
          GameConfig.playlist.get(i).championScore = stored.championScore;
          GameConfig.playlist.get(i).escapes = stored.escapes;
        }
      }
    }
    closeDatabase();
  }

  /**
   * Uses the same lookup as getGold, but always for index 0: the in-memory record first, then the
   * stored row with user id 1.
   */
  public final int getGuanjunfen() {
    PlayerRecord player = GameHelper.findUnit(0);
    List<PlayerRecord> players;
    if (player == null) {
      openDatabase();
      players = queryAllLords();
      closeDatabase();
      // the local player's row has user id 1
      for (int i = 0; i <= players.size() - 1; i++) {
        if (1 == players.get(i).userId)
          player = players.get(i);
      }
    }
    return player.championScore;
  }

  /**
   * Reads the local player's stored row and clamps the new score to 0..999999999 in both the
   * in-memory unit and that copy. It then writes the copy back with its other columns unchanged.
   */
  public final void setGuanjunfen(int championScore) {
    openDatabase();
    List<PlayerRecord> players = queryAllLords();
    closeDatabase();
    PlayerRecord player = null;
    // the local player's row has user id 1
    for (int i = 0; i <= players.size() - 1; i++) {
      if (1 == players.get(i).userId) {
        player = players.get(i);
      }
    }
    PlayerRecord unit = GameHelper.findUnit(0);
    if (unit != null) {
      unit.championScore = championScore;
      if (unit.championScore > 999999999)
        unit.championScore = 999999999;
      if (unit.championScore < 0) {
        unit.championScore = 0;
      }
    }
    player.championScore = championScore;

    if (player.championScore > 999999999) {
      player.championScore = 999999999;
    }
    if (player.championScore < 0) {
      player.championScore = 0;
    }
    ContentValues values = new ContentValues();
    values.put("gold", Integer.valueOf(player.coins));
    values.put("guanjunfen", Integer.valueOf(player.championScore));
    values.put("win", Integer.valueOf(player.wins));
    values.put("lose", Integer.valueOf(player.losses));
    values.put("escape_num", Integer.valueOf(player.escapes));
    openDatabase();
    updateLordRow(player.userId, values);
    closeDatabase();
  }
}
