/*
 * Comparator for sorting PlayerRecord roles so that those with inGame set come before the rest.
 */
package com.platform.happylordqh.settings;

import com.platform.happylordqh.data.PlayerRecord;

import java.util.Comparator;

// Orders roles that take part in the game first.
final class FlagComparator
  implements Comparator
{
  @Override
  public final int compare(Object first, Object second)
  {
    int i = 0;
    PlayerRecord player1 = (PlayerRecord)first;
    PlayerRecord player2 = (PlayerRecord)second;
    if (player1.inGame && !player2.inGame)
      i = -1;
    else if (!player1.inGame && player2.inGame)
      i = 1;
    // Two roles with the same flag compare as 0.
    return i;
  }
}
