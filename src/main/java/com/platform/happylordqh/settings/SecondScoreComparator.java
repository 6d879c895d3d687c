/*
 * Comparator that sorts PlayerRecord roles from highest to lowest score.
 */
package com.platform.happylordqh.settings;

import com.platform.happylordqh.data.PlayerRecord;

import java.util.Comparator;

// Orders roles by score, highest first.
final class SecondScoreComparator
  implements Comparator
{
  @Override
  public final int compare(Object first, Object second)
  {
    int i = 0;
    PlayerRecord player1 = (PlayerRecord)first;
    PlayerRecord player2 = (PlayerRecord)second;
    if (player1.score > player2.score)
      i = -1;
    else if (player1.score < player2.score)
      i = 1;
    // Returns 0 for equal scores, and -1 when the first role scores higher so it comes first.
    return i;
  }
}
