/*
 * Picks the cards one seat plays, working from the shared table and card tracker. The constructor
 * fixes the seat's neighbours and a play mode from roles and who played last. decidePlay records
 * neighbour hand sizes, rank extremes and four-of-a-kind marks, splits the hand into bombs,
 * airplanes, straights, triples, pair straights, pairs, singles and a rocket kept in this object's
 * Vectors, then calls choosePlay to lead or chooseFollowPlay to answer the table. Both choosers
 * read those lists and counts and write their pick into the caller's CardGroup. The Vectors are
 * only appended to, so a second decidePlay on one instance adds to the first call's groups.
 */
package com.platform.happylordqh.ai;

import com.platform.happylordqh.cards.Card;
import com.platform.happylordqh.cards.CardGroup;
import com.platform.happylordqh.cards.CardTracker;
import java.util.Random;
import java.util.Vector;

public final class CardPlanner {
    /**
     * Copied from the seat at construction. Branches compare it only with 1 and 2, so any other
     * value takes neither role's special paths.
     */
    int role = 0;
    boolean hasSmallJoker = false;
    boolean hasBigJoker = false;
    boolean hasRocket = false;
    boolean followsLandlord = false;
    /**
     * Set once by the constructor: 1 to 3 for a role-2 seat, 4 to 9 otherwise, and left at 0 when
     * the seat's position is not 0, 1 or 2. Only computeLevel reads it.
     */
    int playMode = 0;
    /**
     * -1 means not yet computed. computeLevel stores 0 to 3 here and returns the stored value on
     * every later call. chooseFollowPlay reads the field directly, so its computeLevel call must
     * come before those reads or they would see -1.
     */
    int cachedLevel = -1;
    /**
     * Set from the hand's weight() in decidePlay; collectByRank matches groups against it when no
     * group contains lowestRank.
     */
    int targetRank = 0;
    /**
     * Highest card rank in the hand, or 0 for an empty hand; choosePlay compares it with
     * roundRank.
     */
    int highestRank = 0;
    /**
     * Lowest rank in the hand among ranks not marked 1 in rankCounts, or 0 when there is none;
     * choosePlay builds its lead candidates from it.
     */
    int lowestRank = 0;
    /**
     * Taken from the tracker's currentRank() at the start of each decidePlay.
     */
    int roundRank = 0;
    /**
     * Score of the seat's hand taken once at construction; decidePlay doesn't refresh it.
     */
    int handValue = 0;
    /**
     * Number of four-of-a-kind runs marked at the start of the sorted hand; more than one makes
     * updatePassFlag clear preferKeep.
     */
    int quadCount = 0;
    /**
     * The tracker's reserveCount() divided by 3 with integer division, so 7 gives 2 and anything
     * below 3 gives 0.
     */
    int reserve = 0;
    /**
     * Set by updatePassFlag. While true, chooseFollowPlay skips its bomb answer for table type 2
     * and its last bomb-or-rocket fallback.
     */
    boolean preferKeep = false;
    /**
     * Card count of the seat decidePlay watches most: for a role-1 seat, the next seat if that one
     * is role 2, otherwise the previous seat; for any other role, the smaller of the two neighbour
     * hands.
     */
    int minCount = 0;
    /**
     * The other neighbour's count for a role-1 seat, else 10000, which keeps updatePassFlag's
     * otherCount test from ever clearing preferKeep.
     */
    int otherCount = 0;
    /**
     * Group lists built by decidePlay, one per kind, each entry a CardGroup. The choosers often
     * take entries from the end of a list, so the order the CardGroup collecting methods produce
     * decides which group is picked.
     */
    Vector bombs = new Vector();
    Vector triples = new Vector();
    Vector airplanes = new Vector();
    Vector straights = new Vector();
    Vector pairStraights = new Vector();
    Vector pairs = new Vector();
    Vector singles = new Vector();
    Vector rockets = new Vector();
    /**
     * Every group, in the order rockets, bombs, triples, airplanes, straights, pair straights,
     * pairs, singles. First-match and tie rules in collectByRankValue, choosePlay and
     * playLowestSingle depend on this order.
     */
    Vector allGroups = new Vector();
    Vector playableSingles = new Vector();
    /**
     * Kickers for following plays; the choosers take them from the end of the list.
     */
    Vector smallSingles = new Vector();
    Vector smallPairs = new Vector();
    /**
     * Total number of groups across all lists, a rocket counting as one. Many branches key on
     * values 1 to 4; 1 means the whole hand forms a single group.
     */
    int groupCount = 0;
    Seat seat;
    LordTable table;
    CardTracker tracker;
    /**
     * Neighbour seats fixed by the constructor; both stay null when the position is not 0, 1 or 2.
     */
    Seat nextPlayer;
    Seat prevPlayer;

    /**
     * Reads the seat and table once, so role and playMode don't follow later changes to the seat
     * or the table's last player. For position p the next seat is seats[(p+2)%3] and the previous
     * one seats[(p+1)%3]; position 1, for example, gets next seats[0] and previous seats[2].
     */
    CardPlanner(Seat currentSeat, LordTable gameTable) {
        this.seat = currentSeat;
        this.table = gameTable;
        this.tracker = gameTable.cardTracker;
        this.role = currentSeat.role;
        this.handValue = currentSeat.hand.score();
        // All three position cases follow one rule. For role 2: mode 1 when the next seat played
        // last, 2 when the previous seat did, 3 for any other index including this seat's own.
        // Otherwise, previous seat last: 5 if the next seat is role 2, else 8 with followsLandlord
        // set; next seat last: 4 with followsLandlord set if the next seat is role 2, else 7; any
        // other index: 6 if the next seat is role 2, else 9.
        switch(currentSeat.position) {
            case 0:
                this.nextPlayer = gameTable.seats[2];
                this.prevPlayer = gameTable.seats[1];
                if (2 == this.role) {
                    switch(gameTable.lastPlayerIndex) {
                        case 1:
                            this.playMode = 2;
                            break;
                        case 2:
                            this.playMode = 1;
                            break;
                        default:
                            this.playMode = 3;
                    }
                } else {
                    switch(gameTable.lastPlayerIndex) {
                        case 1:
                            if (2 == this.nextPlayer.role) {
                                this.playMode = 5;
                            } else {
                                this.playMode = 8;
                                this.followsLandlord = true;
                            }
                            break;
                        case 2:
                            if (2 == this.nextPlayer.role) {
                                this.playMode = 4;
                                this.followsLandlord = true;
                            } else {
                                this.playMode = 7;
                            }
                            break;
                        default:
                            if (2 == this.nextPlayer.role) {
                                this.playMode = 6;
                            } else {
                                this.playMode = 9;
                            }
                    }
                }
                break;
            case 1:
                this.nextPlayer = gameTable.seats[0];
                this.prevPlayer = gameTable.seats[2];
                if (2 == this.role) {
                    switch(gameTable.lastPlayerIndex) {
                        case 0:
                            this.playMode = 1;
                            break;
                        case 2:
                            this.playMode = 2;
                            break;
                        default:
                            this.playMode = 3;
                    }
                } else {
                    switch(gameTable.lastPlayerIndex) {
                        case 0:
                            if (2 == this.nextPlayer.role) {
                                this.playMode = 4;
                                this.followsLandlord = true;
                            } else {
                                this.playMode = 7;
                            }
                            break;
                        case 2:
                            if (2 == this.nextPlayer.role) {
                                this.playMode = 5;
                            } else {
                                this.playMode = 8;
                                this.followsLandlord = true;
                            }
                            break;
                        default:
                            if (2 == this.nextPlayer.role) {
                                this.playMode = 6;
                            } else {
                                this.playMode = 9;
                            }
                    }
                }
                break;
            case 2:
                this.nextPlayer = gameTable.seats[1];
                this.prevPlayer = gameTable.seats[0];
                if (2 == this.role) {
                    switch(gameTable.lastPlayerIndex) {
                        case 0:
                            this.playMode = 2;
                            break;
                        case 1:
                            this.playMode = 1;
                            break;
                        default:
                            this.playMode = 3;
                    }
                } else {
                    switch(gameTable.lastPlayerIndex) {
                        case 0:
                            if (2 == this.nextPlayer.role) {
                                this.playMode = 5;
                            } else {
                                this.playMode = 8;
                                this.followsLandlord = true;
                            }
                            break;
                        case 1:
                            if (2 == this.nextPlayer.role) {
                                this.playMode = 4;
                                this.followsLandlord = true;
                            } else {
                                this.playMode = 7;
                            }
                            break;
                        default:
                            if (2 == this.nextPlayer.role) {
                                this.playMode = 6;
                            } else {
                                this.playMode = 9;
                            }
                    }
                }
                break;
            // An unknown position leaves both neighbours null and playMode at 0.
            default:
                break;
        }
    }

    /**
     * Rates from 0 to 3 how close the watched seat is to emptying its hand. Modes 1 and 4 watch
     * the next seat, 2 and 8 the previous one; modes 1 and 8 step at 14, 11 and 8 cards, modes 2
     * and 4 at 15, 12 and 9. If the other neighbour holds fewer than 5 cards (modes 1, 8) or 6
     * (modes 2, 4), the level is 3 regardless. Example: mode 2 with the previous seat at 10 cards
     * gives 2, and a next seat at 5 cards raises it to 3.
     */
    private int computeLevel() {
        if (this.cachedLevel != -1) {
            return this.cachedLevel;
        } else {
            // Seeding 0 makes modes other than 1, 2, 4 and 8 cache level 0 instead of staying at
            // -1 and being recomputed on each call.
            this.cachedLevel = 0;
            switch(this.playMode) {
                case 1:
                    if (this.nextPlayer.hand.count >= 14) {
                        this.cachedLevel = 0;
                    } else if (this.nextPlayer.hand.count >= 11) {
                        this.cachedLevel = 1;
                    } else if (this.nextPlayer.hand.count >= 8) {
                        this.cachedLevel = 2;
                    } else {
                        this.cachedLevel = 3;
                    }

                    // The second neighbour running low overrides the graded level.
                    if (this.prevPlayer.hand.count < 5) {
                        this.cachedLevel = 3;
                    }
                    break;
                case 2:
                    if (this.prevPlayer.hand.count >= 15) {
                        this.cachedLevel = 0;
                    } else if (this.prevPlayer.hand.count >= 12) {
                        this.cachedLevel = 1;
                    } else if (this.prevPlayer.hand.count >= 9) {
                        this.cachedLevel = 2;
                    } else {
                        this.cachedLevel = 3;
                    }

                    if (this.nextPlayer.hand.count < 6) {
                        this.cachedLevel = 3;
                    }
                    break;
                case 4:
                    if (this.nextPlayer.hand.count >= 15) {
                        this.cachedLevel = 0;
                    } else if (this.nextPlayer.hand.count >= 12) {
                        this.cachedLevel = 1;
                    } else if (this.nextPlayer.hand.count >= 9) {
                        this.cachedLevel = 2;
                    } else {
                        this.cachedLevel = 3;
                    }

                    if (this.prevPlayer.hand.count < 6) {
                        this.cachedLevel = 3;
                    }
                    break;
                case 8:
                    if (this.prevPlayer.hand.count >= 14) {
                        this.cachedLevel = 0;
                    } else if (this.prevPlayer.hand.count >= 11) {
                        this.cachedLevel = 1;
                    } else if (this.prevPlayer.hand.count >= 8) {
                        this.cachedLevel = 2;
                    } else {
                        this.cachedLevel = 3;
                    }

                    if (this.nextPlayer.hand.count < 5) {
                        this.cachedLevel = 3;
                    }
                    break;
                default:
                    break;
            }

            return this.cachedLevel;
        }
    }

    /**
     * Appends every group in allGroups that contains targetRank and returns the vector's size,
     * which also counts entries the caller put there beforehand.
     */
    private int collectByRank(Vector result) {
        for(int i = 0; i < this.allGroups.size(); ++i) {
            CardGroup group = (CardGroup)this.allGroups.get(i);
            if (group.containsRank(this.targetRank)) {
                result.add(group);
            }
        }

        return result.size();
    }

    /**
     * Same scan for an explicit rank. choosePlay takes the first match, so in allGroups order a
     * rocket or bomb holding the rank comes before a pair or single holding it.
     */
    private int collectByRankValue(Vector result, int rank) {
        for(int i = 0; i < this.allGroups.size(); ++i) {
            CardGroup group = (CardGroup)this.allGroups.get(i);
            if (group.containsRank(rank)) {
                result.add(group);
            }
        }

        return result.size();
    }

    /**
     * Only neighbouring groups are compared, so duplicates must sit next to each other in the
     * list. Each equal pair is moved into merged and removed. The index then steps back one, so
     * the element that slid into the gap becomes the new previous; the scan ends when no element
     * is left after the pair. The return value is the total
     * card count in merged, not the number of pairs.
     */
    private static int mergeEqualCards(Vector groups, CardGroup merged) {
        if (groups.size() == 0) {
            return 0;
        } else {
            CardGroup previous = (CardGroup)groups.get(0);

            for(int i = 1; i < groups.size(); ++i) {
                if (((CardGroup)groups.get(i)).equals(previous)) {
                    merged.appendGroup(previous);
                    merged.appendGroup((CardGroup)groups.get(i));
                    groups.remove(i);
                    groups.remove(i - 1);
                    i = i - 2 + 1;
                    if (i >= groups.size()) {
                        break;
                    }
                }

                previous = (CardGroup)groups.get(i);
            }

            return merged.count;
        }
    }

    /**
     * Bombs are tried from the last list index back to the first; the first that beats target is
     * copied into result. The rocket is used only when allowRocket is set and one is held, and
     * result is left untouched when false is returned.
     */
    private boolean tryBeat(CardGroup result, CardGroup target, boolean allowRocket) {
        for(int i = this.bombs.size() - 1; i >= 0; --i) {
            if (((CardGroup)this.bombs.get(i)).beats(target)) {
                result.assign((CardGroup)this.bombs.get(i));
                return true;
            }
        }

        if (allowRocket && this.hasRocket) {
            result.assign((CardGroup)this.rockets.get(0));
            return true;
        } else {
            return false;
        }
    }

    /**
     * Appends every group containing lowestRank; choosePlay falls back to collectByRank when this
     * finds nothing.
     */
    private int collectByMinRank(Vector result) {
        for(int i = 0; i < this.allGroups.size(); ++i) {
            CardGroup group = (CardGroup)this.allGroups.get(i);
            if (group.containsRank(this.lowestRank)) {
                result.add(group);
            }
        }

        return result.size();
    }

    /**
     * Starts from preferKeep = true and clears it on the first rule that fires: more than one
     * quad, reserve 0 while the table hand holds more than 8 cards, at most 2 groups, minCount
     * within a random threshold, or otherCount at most 2. It reads minCount, otherCount and
     * groupCount, so decidePlay must have set them first.
     */
    private void updatePassFlag() {
        this.preferKeep = true;
        if (this.quadCount > 1) {
            this.preferKeep = false;
        } else if (this.reserve == 0 && this.table.hand.count > 8) {
            this.preferKeep = false;
        } else if (this.groupCount <= 2) {
            this.preferKeep = false;
        } else {
            // nextInt(4) gives 0 to 3, so the threshold is 4 to 7: minCount 5 clears the flag for
            // draws 1 to 3, three times in four, while minCount 8 never does. The same state can
            // therefore lead to different plays.
            int randomOffset = new Random().nextInt(4);
            if (this.minCount <= randomOffset + 4) {
                this.preferKeep = false;
            } else if (this.otherCount <= 2) {
                this.preferKeep = false;
            }
        }
    }

    /**
     * Despite the name, this picks any group that isn't a single, choosing the one with the
     * smallest weight; ties keep the earlier group. A weight of 100 or more is never picked.
     */
    private boolean playLowestSingle(CardGroup result) {
        boolean found = false;
        int minWeight = 100;
        int pickIdx = -1;

        for(int i = 0; i < this.allGroups.size(); ++i) {
            if (!((CardGroup)this.allGroups.get(i)).isSingle() && minWeight > ((CardGroup)this.allGroups.get(i)).weight()) {
                minWeight = ((CardGroup)this.allGroups.get(i)).weight();
                found = true;
                pickIdx = i;
            }
        }

        if (found) {
            result.assign((CardGroup)this.allGroups.get(pickIdx));
        }

        return found;
    }

    /**
     * Leads a play into an empty table. It first tries shortcuts: a lone low card for a role-1
     * seat whose role-1 previous seat holds one card, then whole-hand or near-whole-hand plays
     * when 2, 3 or 4 groups remain. Otherwise it picks a group around lowestRank or a straight,
     * swaps lone cards when a watched seat has one card left, and finally adds kickers to triples,
     * airplanes, pairs or singles.
     */
    private void choosePlay(CardGroup selected) {
        // When this seat and its previous seat are both role 1 and that seat holds one card, the
        // hand's last card is led alone if its rank is at most 13.
        if (this.role == 1 && this.prevPlayer.role == 1 && 1 == this.prevPlayer.hand.count && this.seat.hand.cards[this.seat.hand.count - 1].rank <= 13) {
            CardGroup lowest = new CardGroup();
            lowest.addCard(this.seat.hand.cards[this.seat.hand.count - 1]);
            selected.assign(lowest);
            return;
        }

        // Used either by the highestRank shortcut, which returns, or by the general candidate
        // search below, never by both.
        Vector candidates = new Vector();
        // With two groups left, a triple is led with its only single or pair so the hand goes
        // out in one play.
        if (2 == this.groupCount) {
            if (this.triples.size() == 1) {
                if (this.singles.size() == 1) {
                    selected.assign((CardGroup)this.triples.get(0));
                    selected.appendGroup((CardGroup)this.singles.get(0));
                    return;
                }

                if (this.pairs.size() == 1) {
                    selected.assign((CardGroup)this.triples.get(0));
                    selected.appendGroup((CardGroup)this.pairs.get(0));
                    return;
                }
            }

            // When both neighbours hold one card, the lowest-weight group that isn't a single is
            // led instead.
            if (1 == this.nextPlayer.hand.count && 1 == this.prevPlayer.hand.count) {
                CardGroup lowestSingle = new CardGroup();
                if (this.playLowestSingle(lowestSingle)) {
                    selected.assign(lowestSingle);
                    return;
                }
            }

            // When the tracker's current rank equals the hand's highest rank, the earliest group
            // in allGroups order containing that rank is led.
            if (this.highestRank == this.roundRank) {
                this.collectByRankValue(candidates, this.highestRank);
                selected.assign((CardGroup)candidates.get(0));
                return;
            }
        } else if (3 == this.groupCount) {
            // With three groups, one bomb plus two singles or two pairs, or a six-card airplane
            // plus two singles or two pairs, is the whole hand, so it all goes out in one play.
            if (this.bombs.size() == 1) {
                if (this.singles.size() == 2) {
                    selected.assign((CardGroup)this.bombs.get(0));

                    for(int i = 0; i <= 1; ++i) {
                        selected.appendGroup((CardGroup)this.singles.get(i));
                    }

                    return;
                }

                if (this.pairs.size() == 2) {
                    selected.assign((CardGroup)this.bombs.get(0));

                    for(int i = 0; i <= 1; ++i) {
                        selected.appendGroup((CardGroup)this.pairs.get(i));
                    }

                    return;
                }
            } else if (this.airplanes.size() == 1 && ((CardGroup)this.airplanes.get(0)).count == 6) {
                if (this.singles.size() == 2) {
                    selected.assign((CardGroup)this.airplanes.get(0));
                    selected.appendGroup((CardGroup)this.singles.get(0));
                    selected.appendGroup((CardGroup)this.singles.get(1));
                    return;
                }

                if (this.pairs.size() == 2) {
                    selected.assign((CardGroup)this.airplanes.get(0));
                    selected.appendGroup((CardGroup)this.pairs.get(0));
                    selected.appendGroup((CardGroup)this.pairs.get(1));
                    return;
                }
            }
        } else if (4 == this.groupCount) {
            // With four groups and one bomb, a triple present takes the last single and leaves the
            // bomb plus one group; otherwise the bomb leads with the last two singles.
            if (this.bombs.size() == 1) {
                if (this.singles.size() >= 2) {
                    if (this.triples.size() == 1) {
                        selected.assign((CardGroup)this.triples.get(0));
                        selected.appendGroup((CardGroup)this.singles.get(this.singles.size() - 1));
                        return;
                    }

                    // The third single is led alone instead when there are exactly three singles,
                    // the tracker's current rank equals highestRank, the bomb isn't of that rank
                    // and the watched seat holds more than one card.
                    if (this.singles.size() == 3 && this.roundRank == this.highestRank && ((CardGroup)this.bombs.get(0)).cards[0].rank != this.highestRank && this.minCount > 1) {
                        selected.assign((CardGroup)this.singles.get(2));
                        return;
                    }

                    selected.assign((CardGroup)this.bombs.get(0));

                    for(int j = 1; j <= 2; ++j) {
                        selected.appendGroup((CardGroup)this.singles.get(this.singles.size() - j));
                    }

                    return;
                }

                // The same shape with pairs: the triple takes the last pair, otherwise the bomb
                // takes the last two pairs.
                if (this.pairs.size() >= 2) {
                    if (this.triples.size() == 1) {
                        selected.assign((CardGroup)this.triples.get(0));
                        selected.appendGroup((CardGroup)this.pairs.get(this.pairs.size() - 1));
                        return;
                    }

                    selected.assign((CardGroup)this.bombs.get(0));

                    for(int j = 1; j <= 2; ++j) {
                        selected.appendGroup((CardGroup)this.pairs.get(this.pairs.size() - j));
                    }

                    return;
                }
            } else if (this.airplanes.size() == 1 && ((CardGroup)this.airplanes.get(0)).count == 9) {
                if (this.singles.size() == 3) {
                    selected.assign((CardGroup)this.airplanes.get(0));
                    selected.appendGroup((CardGroup)this.singles.get(0));
                    selected.appendGroup((CardGroup)this.singles.get(1));
                    selected.appendGroup((CardGroup)this.singles.get(2));
                    return;
                }

                if (this.pairs.size() == 3) {
                    selected.assign((CardGroup)this.airplanes.get(0));
                    selected.appendGroup((CardGroup)this.pairs.get(0));
                    selected.appendGroup((CardGroup)this.pairs.get(1));
                    selected.appendGroup((CardGroup)this.pairs.get(2));
                    return;
                }
            }
        }

        // Candidates are groups containing lowestRank, or targetRank if none does. The one with
        // the most cards wins and earlier entries win ties; for example a pair and a seven-card
        // straight both holding lowestRank give the straight.
        if (this.collectByMinRank(candidates) == 0) {
            this.collectByRank(candidates);
        }

        int bestIdx = 0;
        int bestCount = 0;

        for(int j = 0; j < candidates.size(); ++j) {
            if (((CardGroup)candidates.get(j)).count > bestCount) {
                bestCount = ((CardGroup)candidates.get(j)).count;
                bestIdx = j;
            }
        }

        // Unless the winner is an airplane, the first straight in the list is led whenever one
        // exists, even if it doesn't hold lowestRank.
        if (!((CardGroup)candidates.get(bestIdx)).isAirplane() && this.straights.size() > 0) {
            selected.assign((CardGroup)this.straights.get(0));
            return;
        }

        selected.assign((CardGroup)candidates.get(bestIdx));
        // When a watched seat is down to one card, a lone card is swapped for the lowest-weight
        // group that isn't a single, or the first single if none exists.
        if (this.role == 2) {
            if ((1 == this.prevPlayer.hand.count || 1 == this.nextPlayer.hand.count) && 1 == selected.count) {
                CardGroup lowestSingle = new CardGroup();
                if (!this.playLowestSingle(lowestSingle)) {
                    selected.assign((CardGroup)this.singles.get(0));
                    return;
                }

                selected.assign(lowestSingle);
            }
        } else if (this.role == 1 && this.nextPlayer.role == 2) {
            if (1 == this.nextPlayer.hand.count && 1 == selected.count) {
                CardGroup lowestSingle = new CardGroup();
                if (!this.playLowestSingle(lowestSingle)) {
                    selected.assign((CardGroup)this.singles.get(0));
                    return;
                }

                selected.assign(lowestSingle);
            }
        } else if (this.role == 1 && this.prevPlayer.role == 2 && 1 == this.prevPlayer.hand.count && 1 == selected.count) {
            CardGroup lowestSingle = new CardGroup();
            if (!this.playLowestSingle(lowestSingle)) {
                selected.assign((CardGroup)this.singles.get(0));
                return;
            }

            selected.assign(lowestSingle);
        }

        // A triple takes one kicker: the last single when allowed, otherwise the last pair;
        // usePair records that the single was rejected or absent. Returning without a kicker
        // leaves the bare triple.
        if (selected.isTriple()) {
            boolean usePair;
            if (this.singles.size() > 0) {
                CardGroup lastSingle = (CardGroup)this.singles.get(this.singles.size() - 1);
                // High-rank singles (21, 20, 15) serve as kickers only when two or fewer groups
                // remain; otherwise the last pair is tried, and a rank-15 one is also
                // held back.
                if (!lastSingle.containsRank(21) && !lastSingle.containsRank(20) && !lastSingle.containsRank(15) || this.groupCount <= 2) {
                    selected.appendGroup(lastSingle);
                    usePair = false;
                } else {
                    usePair = true;
                }
            } else {
                usePair = true;
            }

            if (usePair && this.pairs.size() > 0) {
                CardGroup lastPair = (CardGroup)this.pairs.get(this.pairs.size() - 1);
                if (lastPair.containsRank(15) && this.groupCount > 2) {
                    return;
                }

                selected.appendGroup(lastPair);
            }

            return;
        }

        // An airplane takes one kicker per triple, e.g. a six-card airplane takes 2. It counts as
        // near the end when groupCount is at most kickerCount + 2, so 2 kickers are near the end
        // at 4 groups or fewer. Singles are tried first, then pairs, then cards taken from a
        // straight or pair straight.
        if (selected.isAirplane()) {
            int kickerCount = selected.count / 3;
            int plainSingles;
            if (this.singles.size() >= kickerCount) {
                boolean nearEnd = this.groupCount <= kickerCount + 1 + 1;
                boolean hasHighCard = false;
                plainSingles = 0;

                // Only the last kickerCount singles are checked. plainSingles counts those without
                // ranks 21, 20 or 15 and is reused by the straight fallback below.
                for(int k = this.singles.size() - 1; k >= this.singles.size() - kickerCount; --k) {
                    CardGroup single = (CardGroup)this.singles.get(k);
                    if (!single.containsRank(21) && !single.containsRank(20) && !single.containsRank(15)) {
                        ++plainSingles;
                    } else {
                        hasHighCard = true;
                    }
                }

                // Kickers of rank 21, 20 or 15 are allowed only near the end; with none of them
                // the last kickerCount singles are always appended.
                if (hasHighCard && nearEnd || !hasHighCard) {
                    for(int k = this.singles.size() - 1; k >= this.singles.size() - kickerCount; --k) {
                        selected.appendGroup((CardGroup)this.singles.get(k));
                    }

                    return;
                }
            } else {
                plainSingles = 0;
            }

            // Pairs follow the same rule, with only rank 15 treated as a high kicker.
            int plainPairs;
            if (this.pairs.size() >= kickerCount) {
                boolean nearEnd = this.groupCount <= kickerCount + 1 + 1;
                boolean hasHighCard = false;
                plainPairs = 0;

                for(int k = this.pairs.size() - 1; k >= this.pairs.size() - kickerCount; --k) {
                    if (((CardGroup)this.pairs.get(k)).containsRank(15)) {
                        hasHighCard = true;
                    } else {
                        ++plainPairs;
                    }
                }

                if (hasHighCard && nearEnd || !hasHighCard) {
                    for(int k = this.pairs.size() - 1; k >= this.pairs.size() - kickerCount; --k) {
                        selected.appendGroup((CardGroup)this.pairs.get(k));
                    }

                    return;
                }
            } else {
                plainPairs = 0;
            }

            // The plain singles go in first and the shortfall is taken from a straight. missing =
            // kickerCount - plainSingles, and the straight must hold at least missing + 5 cards so
            // five stay behind; the lowest weight qualifying straight wins. Example: 2 kickers, 1
            // plain single, so missing is 1 and only straights of 6 or more cards qualify.
            if (this.straights.size() > 0) {
                int missing = kickerCount - plainSingles;
                int pickIdx = -1;
                int minWeight = 100;

                for(int k = 0; k < this.straights.size(); ++k) {
                    if (((CardGroup)this.straights.get(k)).count >= missing + 5 && minWeight > ((CardGroup)this.straights.get(k)).weight()) {
                        minWeight = ((CardGroup)this.straights.get(k)).weight();
                        pickIdx = k;
                    }
                }

                if (pickIdx != -1) {
                    // Walks the last plainSingles entries of singles and appends those not of rank
                    // 21, 20 or 15.
                    for(int k = this.singles.size() - 1; k > this.singles.size() - 1 - plainSingles; --k) {
                        CardGroup single = (CardGroup)this.singles.get(k);
                        if (!single.containsRank(21) && !single.containsRank(20) && !single.containsRank(15)) {
                            selected.appendGroup(single);
                        }
                    }

                    // Cards are taken from the end of the chosen straight, one card per missing
                    // kicker.
                    for(int k = 0; k < missing; ++k) {
                        selected.addCard(((CardGroup)this.straights.get(pickIdx)).cards[((CardGroup)this.straights.get(pickIdx)).count - 1 - k]);
                        selected.finish();
                    }

                    return;
                }
            }

            // The pair straight must keep three pairs after giving up missing pairs: with missing
            // 1 it needs at least (1 + 3) * 2 = 8 cards.
            if (this.pairStraights.size() > 0) {
                int missing = kickerCount - plainPairs;
                int pickIdx = -1;
                int minWeight = 100;

                for(int k = 0; k < this.pairStraights.size(); ++k) {
                    if (((CardGroup)this.pairStraights.get(k)).count >= (missing + 3) * 2 && minWeight > ((CardGroup)this.pairStraights.get(k)).weight()) {
                        minWeight = ((CardGroup)this.pairStraights.get(k)).weight();
                        pickIdx = k;
                    }
                }

                if (pickIdx != -1) {
                    for(int k = this.pairs.size() - 1; k > this.pairs.size() - 1 - plainPairs; --k) {
                        CardGroup pair = (CardGroup)this.pairs.get(k);
                        if (!pair.containsRank(15)) {
                            selected.appendGroup(pair);
                        }
                    }

                    for(int k = 0; k < missing; ++k) {
                        // Each missing pair takes two neighbouring cards from the end; with
                        // missing 1 on an 8-card pair straight these are cards 7 and 6.
                        selected.addCard(((CardGroup)this.pairStraights.get(pickIdx)).cards[((CardGroup)this.pairStraights.get(pickIdx)).count - 1 - k * 2]);
                        selected.finish();
                        selected.addCard(((CardGroup)this.pairStraights.get(pickIdx)).cards[((CardGroup)this.pairStraights.get(pickIdx)).count - 2 - k * 2]);
                        selected.finish();
                    }

                    return;
                }

                // Without a long enough pair straight the airplane is returned with no kickers
                // added here.
                return;
            }

            return;
        }

        // A lone pair lead can be replaced by an airplane carrying pairs, or, failing that, grown
        // by a triple.
        if (selected.isPair()) {
            if (this.airplanes.size() > 0) {
                int kickerCount = ((CardGroup)this.airplanes.get(this.airplanes.size() - 1)).count / 3;
                if (this.pairs.size() >= kickerCount) {
                    // Near the end, two cards are dropped from the chosen group and an airplane
                    // with pair kickers is appended. Otherwise this happens only when every
                    // kicker ranks below 14.
                    if (kickerCount + 1 == this.groupCount || kickerCount + 2 == this.groupCount) {
                        // selected holds only the chosen pair at this point, so removing both its
                        // cards empties it before the airplane and its pair kickers are added.
                        Card firstCard = selected.cards[0];
                        Card secondCard = selected.cards[1];
                        selected.removeCard(firstCard);
                        selected.removeCard(secondCard);
                        selected.appendGroup((CardGroup)this.airplanes.get(0));

                        for(int k = this.pairs.size() - 1; k >= this.pairs.size() - kickerCount; --k) {
                            selected.appendGroup((CardGroup)this.pairs.get(k));
                        }

                        return;
                    }

                    // Away from the end, the airplane is led only when each of the last
                    // kickerCount pairs has a first card ranked below 14.
                    boolean allLow = true;

                    for(int k = this.pairs.size() - 1; k >= this.pairs.size() - kickerCount; --k) {
                        if (((CardGroup)this.pairs.get(k)).cards[0].rank >= 14) {
                            allLow = false;
                            break;
                        }
                    }

                    if (allLow) {
                        Card firstCard = selected.cards[0];
                        Card secondCard = selected.cards[1];
                        selected.removeCard(firstCard);
                        selected.removeCard(secondCard);
                        selected.appendGroup((CardGroup)this.airplanes.get(this.airplanes.size() - 1));

                        for(int k = this.pairs.size() - 1; k >= this.pairs.size() - kickerCount; --k) {
                            selected.appendGroup((CardGroup)this.pairs.get(k));
                        }

                        return;
                    }
                }
            }

            // Triples are scanned from the end. With three or fewer groups any triple is taken;
            // otherwise only one ranked below 14.
            for(int k = this.triples.size() - 1; k >= 0; --k) {
                if (this.groupCount <= 3) {
                    selected.appendGroup((CardGroup)this.triples.get(k));
                    return;
                }

                if (((CardGroup)this.triples.get(k)).cards[0].rank < 14) {
                    selected.appendGroup((CardGroup)this.triples.get(k));
                    return;
                }
            }
        }

        // Mirrors the pair branch with singles: the lone card is removed and an airplane with the
        // last kickerCount singles is led, either near the end or when all those singles rank
        // below 14; otherwise a triple is appended, giving a triple with one kicker.
        if (selected.isSingle()) {
            if (this.airplanes.size() > 0) {
                int kickerCount = ((CardGroup)this.airplanes.get(this.airplanes.size() - 1)).count / 3;
                if (this.singles.size() >= kickerCount) {
                    if (kickerCount + 1 == this.groupCount || kickerCount + 2 == this.groupCount) {
                        selected.removeCard(selected.cards[0]);
                        selected.appendGroup((CardGroup)this.airplanes.get(0));

                        for(int k = this.singles.size() - 1; k >= this.singles.size() - kickerCount; --k) {
                            selected.appendGroup((CardGroup)this.singles.get(k));
                        }

                        return;
                    }

                    boolean allLow = true;

                    for(int k = this.singles.size() - 1; k >= this.singles.size() - kickerCount; --k) {
                        if (((CardGroup)this.singles.get(k)).cards[0].rank >= 14) {
                            allLow = false;
                            break;
                        }
                    }

                    if (allLow) {
                        selected.removeCard(selected.cards[0]);
                        selected.appendGroup((CardGroup)this.airplanes.get(this.airplanes.size() - 1));

                        for(int k = this.singles.size() - 1; k >= this.singles.size() - kickerCount; --k) {
                            selected.appendGroup((CardGroup)this.singles.get(k));
                        }

                        return;
                    }
                }
            }

            // Triples are scanned from the end: with three groups or fewer the last one is taken,
            // otherwise the last one ranked below 14.
            for(int k = this.triples.size() - 1; k >= 0; --k) {
                if (this.groupCount <= 3) {
                    selected.appendGroup((CardGroup)this.triples.get(k));
                    return;
                }

                if (((CardGroup)this.triples.get(k)).cards[0].rank < 14) {
                    selected.appendGroup((CardGroup)this.triples.get(k));
                    return;
                }
            }
        }
    }

    /**
     * Answers the play on the table. Level and preferKeep are computed first, then one or two
     * remaining groups may end the hand with a rocket or bomb. A guard then decides whether to try
     * at all; if so, a switch on the table type looks for a matching group. If nothing fits,
     * fallbacks follow in order: bomb or rocket with two groups or fewer, breaking larger groups,
     * bombs and rocket when preferKeep is false, and tryBeat for urgent cases. selected stays
     * empty when nothing is chosen.
     */
    private void chooseFollowPlay(CardGroup selected) {
        CardGroup tableHand = this.table.hand;
        int tableType = tableHand.cardType();
        // cachedLevel must be set before the switch reads it, and updatePassFlag depends on
        // minCount, otherCount and groupCount from decidePlay.
        this.computeLevel();
        this.updatePassFlag();
        if (1 == this.groupCount) {
            // With one group left the rocket goes first; it isn't compared with the table. A
            // single bomb is used only if it beats the table.
            if (this.hasRocket) {
                selected.assign((CardGroup)this.rockets.get(0));
                return;
            }

            if (this.bombs.size() == 1 && ((CardGroup)this.bombs.get(0)).beats(tableHand)) {
                selected.assign((CardGroup)this.bombs.get(0));
                return;
            }
        } else if (2 == this.groupCount) {
            // With two groups, the rocket or the last bomb in the list that beats the table is
            // played, leaving one group.
            if (this.hasRocket) {
                selected.assign((CardGroup)this.rockets.get(0));
                return;
            }

            if (this.bombs.size() > 0) {
                for(int i = this.bombs.size() - 1; i >= 0; --i) {
                    if (((CardGroup)this.bombs.get(i)).beats(tableHand)) {
                        selected.assign((CardGroup)this.bombs.get(i));
                        return;
                    }
                }
            }
        }

        // Role 2 seats, followsLandlord seats and one-group hands always continue. Another role-1
        // seat continues when the next seat is role 1 with one card only if the previous seat also
        // holds one card; otherwise it continues unless the previous seat is role 1 with one card.
        // Example: next seat role 1 with 1 card, previous with 3 cards: the whole search is
        // skipped and selected stays empty.
        if (this.role != 1 || this.followsLandlord || this.groupCount == 1
                || (this.nextPlayer.role == 1 && 1 == this.nextPlayer.hand.count
                        ? 1 == this.prevPlayer.hand.count
                        : this.prevPlayer.role != 1 || 1 != this.prevPlayer.hand.count)) {
            switch(tableType) {
                case 1:
                    // Table type 1 gets no answer.
                    return;
                // Only bombs answer table type 2, and only while preferKeep is false. The last
                // bomb in the list that beats the table is taken with one group left; a role-2 or
                // followsLandlord seat takes it unless it is of rank 15 with more than two groups;
                // other role-1 seats don't bomb here.
                case 2:
                    if (!this.preferKeep) {
                        int bombIdx = -1;

                        for(int i = this.bombs.size() - 1; i >= 0; --i) {
                            if (((CardGroup)this.bombs.get(i)).beats(tableHand)) {
                                bombIdx = i;
                                break;
                            }
                        }

                        if (bombIdx >= 0) {
                            if (1 == this.groupCount) {
                                selected.assign((CardGroup)this.bombs.get(bombIdx));
                            } else if (this.role == 2 || this.role == 1 && this.followsLandlord) {
                                if (15 != ((CardGroup)this.bombs.get(bombIdx)).cards[0].rank || this.groupCount <= 2) {
                                    selected.assign((CardGroup)this.bombs.get(bombIdx));
                                }
                            }
                        }
                    }
                    break;
                case 3: {
                    // Urgent case: the previous seat is role 2 with one card, or this seat is role
                    // 2 and either neighbour holds one card. A beating bomb, a rocket card or the
                    // hand's first card is then tried before the normal single search.
                    if (this.prevPlayer.role == 2 && 1 == this.prevPlayer.hand.count || this.seat.role == 2 && (1 == this.prevPlayer.hand.count || 1 == this.nextPlayer.hand.count)) {
                        // rankCounts[15] is 1 only when decidePlay marked rank 15 as a
                        // four-of-a-kind run, so bombing is skipped in that case.
                        if (1 != this.seat.hand.rankCounts[15] && this.tryBeat(selected, tableHand, false)) {
                            break;
                        }

                        if (this.hasRocket) {
                            CardGroup jokerPlay = new CardGroup();
                            // A rocket holder plays cards[2] alone when it has rank 15, otherwise
                            // the whole rocket.
                            if (this.seat.hand.cards[2].rank == 15) {
                                jokerPlay.addCard(this.seat.hand.cards[2]);
                            } else {
                                jokerPlay.appendGroup((CardGroup)this.rockets.get(0));
                            }

                            selected.assign(jokerPlay);
                            break;
                        }

                        // Last resort of the urgent case: the hand's first card alone, if its rank
                        // is above the table's first card.
                        if (this.seat.hand.cards[0].rank > tableHand.cards[0].rank) {
                            CardGroup highest = new CardGroup();
                            highest.addCard(this.seat.hand.cards[0]);
                            selected.assign(highest);
                            break;
                        }
                    }

                    // Singles are scanned from the end and the first that beats the table is
                    // considered. Seats that are neither role 2 nor followsLandlord accept ranks
                    // up to 12; ranks 13 and 14 only with two groups or fewer, or when the table
                    // card ranks at most 9 and minCount is at most 6; never 15 or more. Role-2 and
                    // followsLandlord seats accept anything below 15, and 15 or more only at level
                    // 2 or above or with five groups or fewer.
                    int singleIdx = -1;

                    for(int i = this.singles.size() - 1; i >= 0; --i) {
                        if (((CardGroup)this.singles.get(i)).beats(tableHand)) {
                            singleIdx = i;
                            break;
                        }
                    }

                    if (singleIdx >= 0) {
                        if (1 == this.groupCount) {
                            selected.assign((CardGroup)this.singles.get(singleIdx));
                        } else if (this.role != 2 && (this.role != 1 || !this.followsLandlord)) {
                            if (((CardGroup)this.singles.get(singleIdx)).cards[0].rank <= 12) {
                                selected.assign((CardGroup)this.singles.get(singleIdx));
                            } else if (((CardGroup)this.singles.get(singleIdx)).cards[0].rank <= 14) {
                                if (this.groupCount <= 2) {
                                    selected.assign((CardGroup)this.singles.get(singleIdx));
                                } else if (tableHand.cards[0].rank <= 9 && this.minCount <= 6) {
                                    selected.assign((CardGroup)this.singles.get(singleIdx));
                                }
                            }
                        } else if (((CardGroup)this.singles.get(singleIdx)).cards[0].rank >= 15) {
                            if (this.cachedLevel > 1 || this.groupCount <= 5) {
                                selected.assign((CardGroup)this.singles.get(singleIdx));
                            }
                        } else {
                            selected.assign((CardGroup)this.singles.get(singleIdx));
                        }
                    }

                    // A role-2 or followsLandlord rocket holder at level 2 or above plays the
                    // hand's second card alone when no single was chosen.
                    if (selected.count == 0 && this.hasRocket && (this.role == 2 || this.role == 1 && this.followsLandlord) && this.cachedLevel > 1) {
                        CardGroup joker = new CardGroup();
                        joker.addCard(this.seat.hand.cards[1]);
                        selected.assign(joker);
                        break;
                    }

                    // With a single group left, one card can be broken off a pair (its
                    // second card) or a triple (its third card) if it ranks at least 13 and
                    // beats the table.
                    if (selected.count == 0 && 1 == this.groupCount) {
                        if (this.pairs.size() == 1 && ((CardGroup)this.pairs.get(0)).cards[1].rank >= 13 && ((CardGroup)this.pairs.get(0)).cards[1].rank > tableHand.cards[0].rank) {
                            CardGroup single = new CardGroup();
                            single.addCard(((CardGroup)this.pairs.get(0)).cards[1]);
                            selected.assign(single);
                            break;
                        }

                        if (this.triples.size() == 1 && ((CardGroup)this.triples.get(0)).cards[2].rank >= 13 && ((CardGroup)this.triples.get(0)).cards[2].rank > tableHand.cards[0].rank) {
                            CardGroup single = new CardGroup();
                            single.addCard(((CardGroup)this.triples.get(0)).cards[2]);
                            selected.assign(single);
                        }
                    }
                    break;
                }
                // Pairs are scanned from the end. Seats that are neither role 2 nor
                // followsLandlord take the pair when exactly one single of rank 11 or more is the
                // only other group, or when the pair ranks 10 or less. Role-2 and followsLandlord
                // seats take a pair of rank 15 or more only at level 2 or above or with five
                // groups or fewer, any lower pair always.
                case 4: {
                    int pairIdx = -1;

                    for(int i = this.pairs.size() - 1; i >= 0; --i) {
                        if (((CardGroup)this.pairs.get(i)).beats(tableHand)) {
                            pairIdx = i;
                            break;
                        }
                    }

                    if (pairIdx >= 0) {
                        if (1 == this.groupCount) {
                            selected.assign((CardGroup)this.pairs.get(pairIdx));
                        } else if (this.role != 2 && (this.role != 1 || !this.followsLandlord)) {
                            if (2 == this.groupCount && this.singles.size() == 1 && ((CardGroup)this.singles.get(0)).cards[0].rank >= 11) {
                                selected.assign((CardGroup)this.pairs.get(pairIdx));
                            } else if (((CardGroup)this.pairs.get(pairIdx)).cards[0].rank <= 10) {
                                selected.assign((CardGroup)this.pairs.get(pairIdx));
                            }
                        } else if (((CardGroup)this.pairs.get(pairIdx)).cards[0].rank >= 15) {
                            if (this.cachedLevel > 1 || this.groupCount <= 5) {
                                selected.assign((CardGroup)this.pairs.get(pairIdx));
                            }
                        } else {
                            selected.assign((CardGroup)this.pairs.get(pairIdx));
                        }
                    }
                    break;
                }
                // Role-2 and followsLandlord seats take a triple of rank 15 or more only at level
                // 2 or above, any lower triple always; other seats only triples below rank 11.
                case 5: {
                    int tripleIdx = -1;

                    for(int i = this.triples.size() - 1; i >= 0; --i) {
                        if (((CardGroup)this.triples.get(i)).beats(tableHand)) {
                            tripleIdx = i;
                            break;
                        }
                    }

                    if (tripleIdx >= 0) {
                        if (1 == this.groupCount) {
                            selected.assign((CardGroup)this.triples.get(tripleIdx));
                        } else if (this.role == 2 || this.role == 1 && this.followsLandlord) {
                            if (((CardGroup)this.triples.get(tripleIdx)).cards[0].rank >= 15) {
                                if (this.cachedLevel > 1) {
                                    selected.assign((CardGroup)this.triples.get(tripleIdx));
                                }
                            } else {
                                selected.assign((CardGroup)this.triples.get(tripleIdx));
                            }
                        } else if (((CardGroup)this.triples.get(tripleIdx)).cards[0].rank < 11) {
                            selected.assign((CardGroup)this.triples.get(tripleIdx));
                        }
                    }
                    break;
                }
                case 6: {
                    // Copy the table hand and set its kind to 3 so a bare triple can be
                    // compared with it. The kicker is then appended separately.
                    CardGroup target = new CardGroup();
                    target.assign(tableHand);
                    target.sort();
                    target.setKind(3);

                    for(int i = this.triples.size() - 1; i >= 0; --i) {
                        // A triple qualifies if it ranks 14 or less, or the level is 3, and it
                        // beats the re-kinded copy; a small single must exist, and the last one
                        // becomes the kicker.
                        if ((((CardGroup)this.triples.get(i)).cards[0].rank <= 14 || this.cachedLevel > 2) && ((CardGroup)this.triples.get(i)).beats(target) && this.smallSingles.size() > 0) {
                            selected.assign((CardGroup)this.triples.get(i));
                            selected.appendGroup((CardGroup)this.smallSingles.get(this.smallSingles.size() - 1));
                            break;
                        }
                    }
                    break;
                }
                // Same as type 6, with the last small pair as the kicker.
                case 7: {
                    CardGroup target = new CardGroup();
                    target.assign(tableHand);
                    target.sort();
                    target.setKind(3);

                    for(int i = this.triples.size() - 1; i >= 0; --i) {
                        if ((((CardGroup)this.triples.get(i)).cards[0].rank <= 14 || this.cachedLevel > 2) && ((CardGroup)this.triples.get(i)).beats(target) && this.smallPairs.size() > 0) {
                            selected.assign((CardGroup)this.triples.get(i));
                            selected.appendGroup((CardGroup)this.smallPairs.get(this.smallPairs.size() - 1));
                            break;
                        }
                    }
                    break;
                }
                // Unlike the other types, straights are scanned from the first list entry forward.
                case 8:
                    for(int i = 0; i <= this.straights.size() - 1; ++i) {
                        if (((CardGroup)this.straights.get(i)).beats(tableHand)) {
                            selected.assign((CardGroup)this.straights.get(i));
                            break;
                        }
                    }
                    break;
                // Pair straights and, for type 10, airplanes are scanned from the end; the first
                // that beats the table is taken.
                case 9:
                    for(int i = this.pairStraights.size() - 1; i >= 0; --i) {
                        if (((CardGroup)this.pairStraights.get(i)).beats(tableHand)) {
                            selected.assign((CardGroup)this.pairStraights.get(i));
                            break;
                        }
                    }
                    break;
                case 10:
                    for(int i = this.airplanes.size() - 1; i >= 0; --i) {
                        if (((CardGroup)this.airplanes.get(i)).beats(tableHand)) {
                            selected.assign((CardGroup)this.airplanes.get(i));
                            break;
                        }
                    }
                    break;
                // The table copy is re-kinded to 6 and finished, then compared with bare
                // airplanes. The test needs more than two small singles, though only the last two
                // are appended.
                case 11: {
                    CardGroup target = new CardGroup();
                    target.assign(tableHand);
                    target.sort();
                    target.setKind(6);
                    target.finish();

                    for(int i = this.airplanes.size() - 1; i >= 0; --i) {
                        if (((CardGroup)this.airplanes.get(i)).beats(target) && this.smallSingles.size() > 2) {
                            selected.assign((CardGroup)this.airplanes.get(i));
                            selected.appendGroup((CardGroup)this.smallSingles.get(this.smallSingles.size() - 1));
                            selected.appendGroup((CardGroup)this.smallSingles.get(this.smallSingles.size() - 2));
                            break;
                        }
                    }
                    break;
                }
                // Same as type 11, taking the last two small pairs as kickers when more than two
                // exist.
                case 12: {
                    CardGroup target = new CardGroup();
                    target.assign(tableHand);
                    target.sort();
                    target.setKind(6);
                    target.finish();

                    for(int i = this.airplanes.size() - 1; i >= 0; --i) {
                        if (((CardGroup)this.airplanes.get(i)).beats(target) && this.smallPairs.size() > 2) {
                            selected.assign((CardGroup)this.airplanes.get(i));
                            selected.appendGroup((CardGroup)this.smallPairs.get(this.smallPairs.size() - 1));
                            selected.appendGroup((CardGroup)this.smallPairs.get(this.smallPairs.size() - 2));
                            break;
                        }
                    }
                    break;
                }
                // The copy is re-kinded to 4 so a bare bomb can be compared. A bomb qualifies if
                // it ranks 14 or less or the level is 3, it beats the copy, and more than two
                // small singles exist; the last two go with it.
                case 13: {
                    CardGroup target = new CardGroup();
                    target.assign(tableHand);
                    target.sort();
                    target.setKind(4);

                    for(int i = this.bombs.size() - 1; i >= 0; --i) {
                        if ((((CardGroup)this.bombs.get(i)).cards[0].rank <= 14 || this.cachedLevel > 2) && ((CardGroup)this.bombs.get(i)).beats(target) && this.smallSingles.size() > 2) {
                            selected.assign((CardGroup)this.bombs.get(i));
                            selected.appendGroup((CardGroup)this.smallSingles.get(this.smallSingles.size() - 1));
                            selected.appendGroup((CardGroup)this.smallSingles.get(this.smallSingles.size() - 2));
                            break;
                        }
                    }
                    break;
                }
                // Same as type 13 with the last two small pairs.
                case 14: {
                    CardGroup target = new CardGroup();
                    target.assign(tableHand);
                    target.sort();
                    target.setKind(4);

                    for(int i = this.bombs.size() - 1; i >= 0; --i) {
                        if ((((CardGroup)this.bombs.get(i)).cards[0].rank <= 14 || this.cachedLevel > 2) && ((CardGroup)this.bombs.get(i)).beats(target) && this.smallPairs.size() > 2) {
                            selected.assign((CardGroup)this.bombs.get(i));
                            selected.appendGroup((CardGroup)this.smallPairs.get(this.smallPairs.size() - 1));
                            selected.appendGroup((CardGroup)this.smallPairs.get(this.smallPairs.size() - 2));
                            break;
                        }
                    }
                    break;
                }
                default:
                    break;
            }

            // With two groups or fewer and nothing chosen, the last bomb in the list is played
            // unless the table type is 2, then the rocket.
            if (selected.count == 0) {
                if (this.groupCount <= 2) {
                    if (tableType != 2 && this.bombs.size() > 0) {
                        selected.assign((CardGroup)this.bombs.get(this.bombs.size() - 1));
                        return;
                    }

                    if (this.hasRocket) {
                        selected.assign((CardGroup)this.rockets.get(0));
                        return;
                    }
                }

                if (this.role == 2 || this.role == 1 && this.followsLandlord || 1 == this.groupCount) {
                    // Break up larger groups to beat the table when nothing fits directly
                    switch(tableType) {
                        // Only at level 1 or above and when the table's first card ranks below 15.
                        // Sources are tried in order, each using the first card that outranks the
                        // table's first card: the hand's fillLowestSingle, a card from a pair
                        // (scanned from the end), the first card of a straight of at least 6
                        // cards, then at level 2 a triple's first card, and at level 3 an airplane
                        // or pair straight.
                        case 3:
                            if (this.cachedLevel > 0 && this.table.hand.cards[0].rank < 15) {
                                CardGroup lowest = new CardGroup();
                                if (this.seat.hand.fillLowestSingle(lowest)) {
                                    selected.assign(lowest);
                                    break;
                                }

                                if (this.pairs.size() > 0) {
                                    for(int i = this.pairs.size() - 1; i >= 0; --i) {
                                        // Pairs are scanned from the end; the first pair whose
                                        // first card outranks the table gives up that card alone.
                                        if (((CardGroup)this.pairs.get(i)).cards[0].rank > this.table.hand.cards[0].rank) {
                                            CardGroup single = new CardGroup();
                                            single.addCard(((CardGroup)this.pairs.get(i)).cards[0]);
                                            selected.assign(single);
                                            break;
                                        }
                                    }
                                }

                                if (selected.count <= 0) {
                                    if (this.straights.size() > 0) {
                                        for(int i = this.straights.size() - 1; i >= 0; --i) {
                                            // Only straights of 6 or more cards are broken, and
                                            // only their first card is taken.
                                            if (((CardGroup)this.straights.get(i)).count >= 6 && ((CardGroup)this.straights.get(i)).cards[0].rank > this.table.hand.cards[0].rank) {
                                                CardGroup single = new CardGroup();
                                                single.addCard(((CardGroup)this.straights.get(i)).cards[0]);
                                                selected.assign(single);
                                                break;
                                            }
                                        }
                                    }

                                    if (selected.count <= 0 && this.cachedLevel >= 2) {
                                        if (this.triples.size() > 0) {
                                            for(int i = this.triples.size() - 1; i >= 0; --i) {
                                                if (((CardGroup)this.triples.get(i)).cards[0].rank > this.table.hand.cards[0].rank) {
                                                    CardGroup single = new CardGroup();
                                                    single.addCard(((CardGroup)this.triples.get(i)).cards[0]);
                                                    selected.assign(single);
                                                    break;
                                                }
                                            }
                                        }

                                        if (selected.count <= 0 && this.cachedLevel >= 3) {
                                            if (this.airplanes.size() > 0) {
                                                for(int i = this.airplanes.size() - 1; i >= 0; --i) {
                                                    CardGroup airplane = (CardGroup)this.airplanes.get(i);
                                                    // For airplanes and pair straights the last card is
                                                    // tried before the first.
                                                    if (airplane.cards[airplane.count - 1].rank > this.table.hand.cards[0].rank) {
                                                        CardGroup single = new CardGroup();
                                                        single.addCard(airplane.cards[airplane.count - 1]);
                                                        selected.assign(single);
                                                        break;
                                                    }

                                                    if (airplane.cards[0].rank > this.table.hand.cards[0].rank) {
                                                        CardGroup single = new CardGroup();
                                                        single.addCard(airplane.cards[0]);
                                                        selected.assign(single);
                                                        break;
                                                    }
                                                }
                                            }

                                            if (selected.count <= 0) {
                                                if (this.pairStraights.size() > 0) {
                                                    for(int i = this.pairStraights.size() - 1; i >= 0; --i) {
                                                        CardGroup pairStraight = (CardGroup)this.pairStraights.get(i);
                                                        if (pairStraight.cards[pairStraight.count - 1].rank > this.table.hand.cards[0].rank) {
                                                            CardGroup single = new CardGroup();
                                                            single.addCard(pairStraight.cards[pairStraight.count - 1]);
                                                            selected.assign(single);
                                                            break;
                                                        }

                                                        if (pairStraight.cards[0].rank > this.table.hand.cards[0].rank) {
                                                            CardGroup single = new CardGroup();
                                                            single.addCard(pairStraight.cards[0]);
                                                            selected.assign(single);
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        // Breaking for table type 4 at level 1 or above: pair straights of at
                        // least 8 cards give their last two or first two cards. At level 3,
                        // triples give their first two cards, shorter pair straights give two
                        // cards from the end, from the middle or from the start, and airplanes
                        // give their last two or first two.
                        case 4:
                            if (this.cachedLevel > 0) {
                                if (this.pairStraights.size() > 0) {
                                    for(int i = this.pairStraights.size() - 1; i >= 0; --i) {
                                        CardGroup pairStraight = (CardGroup)this.pairStraights.get(i);
                                        if (pairStraight.count >= 8) {
                                            if (pairStraight.cards[pairStraight.count - 1].rank > this.table.hand.cards[0].rank) {
                                                CardGroup pair = new CardGroup();
                                                pair.addCard(pairStraight.cards[pairStraight.count - 1]);
                                                pair.addCard(pairStraight.cards[pairStraight.count - 2]);
                                                pair.finish();
                                                selected.assign(pair);
                                                break;
                                            }

                                            if (pairStraight.cards[0].rank > this.table.hand.cards[0].rank) {
                                                CardGroup pair = new CardGroup();
                                                pair.addCard(pairStraight.cards[0]);
                                                pair.addCard(pairStraight.cards[1]);
                                                pair.finish();
                                                selected.assign(pair);
                                                break;
                                            }
                                        }
                                    }
                                }

                                if (selected.count <= 0 && this.cachedLevel >= 3) {
                                    if (this.triples.size() > 0) {
                                        for(int i = this.triples.size() - 1; i >= 0; --i) {
                                            if (((CardGroup)this.triples.get(i)).cards[0].rank > this.table.hand.cards[0].rank) {
                                                CardGroup pair = new CardGroup();
                                                pair.addCard(((CardGroup)this.triples.get(i)).cards[0]);
                                                pair.addCard(((CardGroup)this.triples.get(i)).cards[1]);
                                                pair.finish();
                                                selected.assign(pair);
                                                break;
                                            }
                                        }
                                    }

                                    if (selected.count <= 0) {
                                        if (this.pairStraights.size() > 0) {
                                            for(int i = this.pairStraights.size() - 1; i >= 0; --i) {
                                                CardGroup pairStraight = (CardGroup)this.pairStraights.get(i);
                                                // Pair straights under 8 cards are tried at three
                                                // spots: cards count-1 and count-2, then count-3 and
                                                // count-4, then 0 and 1. For a 6-card pair straight
                                                // these are 5 and 4, 3 and 2, then 0 and 1.
                                                if (pairStraight.count < 8) {
                                                    if (pairStraight.cards[pairStraight.count - 1].rank > this.table.hand.cards[0].rank) {
                                                        CardGroup pair = new CardGroup();
                                                        pair.addCard(pairStraight.cards[pairStraight.count - 1]);
                                                        pair.addCard(pairStraight.cards[pairStraight.count - 2]);
                                                        pair.finish();
                                                        selected.assign(pair);
                                                        break;
                                                    }

                                                    if (pairStraight.cards[pairStraight.count - 3].rank > this.table.hand.cards[0].rank) {
                                                        CardGroup pair = new CardGroup();
                                                        pair.addCard(pairStraight.cards[pairStraight.count - 3]);
                                                        pair.addCard(pairStraight.cards[pairStraight.count - 4]);
                                                        pair.finish();
                                                        selected.assign(pair);
                                                        break;
                                                    }

                                                    if (pairStraight.cards[0].rank > this.table.hand.cards[0].rank) {
                                                        CardGroup pair = new CardGroup();
                                                        pair.addCard(pairStraight.cards[0]);
                                                        pair.addCard(pairStraight.cards[1]);
                                                        pair.finish();
                                                        selected.assign(pair);
                                                        break;
                                                    }
                                                }
                                            }
                                        }

                                        if (selected.count <= 0) {
                                            if (this.airplanes.size() > 0) {
                                                for(int i = this.airplanes.size() - 1; i >= 0; --i) {
                                                    CardGroup airplane = (CardGroup)this.airplanes.get(i);
                                                    if (airplane.cards[airplane.count - 1].rank > this.table.hand.cards[0].rank) {
                                                        CardGroup pair = new CardGroup();
                                                        pair.addCard(airplane.cards[airplane.count - 1]);
                                                        pair.addCard(airplane.cards[airplane.count - 2]);
                                                        pair.finish();
                                                        selected.assign(pair);
                                                        break;
                                                    }

                                                    if (airplane.cards[0].rank > this.table.hand.cards[0].rank) {
                                                        CardGroup pair = new CardGroup();
                                                        pair.addCard(airplane.cards[0]);
                                                        pair.addCard(airplane.cards[1]);
                                                        pair.finish();
                                                        selected.assign(pair);
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        // Table type 5 at level 1 or above: each airplane is split from its last
                        // triple back to its first. For a 9-card airplane, triple 3 is cards 8, 7,
                        // 6, triple 2 is 5, 4, 3 and triple 1 is 2, 1, 0; the first triple whose
                        // top card outranks the table is played.
                        case 5:
                            if (this.cachedLevel > 0) {
                                if (this.airplanes.size() > 0) {
                                    for(int i = this.airplanes.size() - 1; i >= 0; --i) {
                                        CardGroup airplane = (CardGroup)this.airplanes.get(i);
                                        for(int triple = airplane.count / 3; triple > 0; --triple) {
                                            if (airplane.cards[triple * 3 - 1].rank > this.table.hand.cards[0].rank) {
                                                CardGroup play = new CardGroup();
                                                play.addCard(airplane.cards[triple * 3 - 1]);
                                                play.addCard(airplane.cards[triple * 3 - 2]);
                                                play.addCard(airplane.cards[triple * 3 - 3]);
                                                play.finish();
                                                selected.assign(play);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        // Like type 5 plus a kicker: the first small single, or with two groups or
                        // fewer the first single; with neither, the switch ends with nothing
                        // chosen.
                        case 6:
                            if (this.cachedLevel > 0) {
                                if (this.airplanes.size() > 0) {
                                    CardGroup kicker = new CardGroup();
                                    if (this.smallSingles.size() > 0) {
                                        kicker.assign((CardGroup)this.smallSingles.get(0));
                                    } else {
                                        if (this.groupCount > 2 || this.singles.size() <= 0) {
                                            break;
                                        }

                                        kicker.assign((CardGroup)this.singles.get(0));
                                    }

                                    // The re-kinded copy supplies the rank the airplane triples
                                    // must exceed.
                                    CardGroup target = new CardGroup();
                                    target.assign(tableHand);
                                    target.sort();
                                    target.setKind(3);

                                    for(int i = this.airplanes.size() - 1; i >= 0; --i) {
                                        CardGroup airplane = (CardGroup)this.airplanes.get(i);
                                        for(int triple = airplane.count / 3; triple > 0; --triple) {
                                            if (airplane.cards[triple * 3 - 1].rank > target.cards[0].rank) {
                                                CardGroup play = new CardGroup();
                                                play.addCard(airplane.cards[triple * 3 - 1]);
                                                play.addCard(airplane.cards[triple * 3 - 2]);
                                                play.addCard(airplane.cards[triple * 3 - 3]);
                                                play.finish();
                                                selected.assign(play);
                                                selected.appendGroup(kicker);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        // Same as type 6 using the first small pair, or with two groups or fewer
                        // the first pair, as the kicker.
                        case 7:
                            if (this.cachedLevel > 0) {
                                if (this.airplanes.size() > 0) {
                                    CardGroup kicker = new CardGroup();
                                    if (this.smallPairs.size() > 0) {
                                        kicker.assign((CardGroup)this.smallPairs.get(0));
                                    } else {
                                        if (this.groupCount > 2 || this.pairs.size() <= 0) {
                                            break;
                                        }

                                        kicker.assign((CardGroup)this.pairs.get(0));
                                    }

                                    CardGroup target = new CardGroup();
                                    target.assign(tableHand);
                                    target.sort();
                                    target.setKind(3);

                                    for(int i = this.airplanes.size() - 1; i >= 0; --i) {
                                        CardGroup airplane = (CardGroup)this.airplanes.get(i);
                                        for(int triple = airplane.count / 3; triple > 0; --triple) {
                                            if (airplane.cards[triple * 3 - 1].rank > target.cards[0].rank) {
                                                CardGroup play = new CardGroup();
                                                play.addCard(airplane.cards[triple * 3 - 1]);
                                                play.addCard(airplane.cards[triple * 3 - 2]);
                                                play.addCard(airplane.cards[triple * 3 - 3]);
                                                play.finish();
                                                selected.assign(play);
                                                selected.appendGroup(kicker);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        case 8: {
                            // playedCount is the length the answer must match; bestExtra tracks
                            // the smallest surplus seen among longer straights.
                            int playedCount = tableHand.count;
                            int straightIdx = this.straights.size() - 1;
                            int bestExtra = -1;
                            int bestIdx = -1;

                            // Prefer an equal-length straight that beats the table, else the shortest longer one
                            while (true) {
                                // When the scan runs out without an equal-length straight that
                                // beats the table, straightIdx becomes bestIdx, which is -1 if no
                                // longer straight qualified.
                                if (straightIdx < 0) {
                                    straightIdx = bestIdx;
                                    break;
                                }

                                CardGroup straight = (CardGroup)this.straights.get(straightIdx);
                                if (playedCount <= straight.count) {
                                    if (playedCount == straight.count) {
                                        if (straight.beats(tableHand)) {
                                            break;
                                        }
                                    } else {
                                        int extra = straight.count - playedCount;
                                        // A longer straight qualifies if its last card ranks at
                                        // least the table's last card or its first card outranks
                                        // the table's first; a later-scanned, lower-index straight
                                        // replaces the pick only with a strictly smaller surplus.
                                        boolean higher = straight.cards[straight.count - 1].rank >= tableHand.cards[tableHand.count - 1].rank
                                                || straight.cards[0].rank > tableHand.cards[0].rank;
                                        if (higher && (-1 == bestExtra || extra < bestExtra)) {
                                            bestIdx = straightIdx;
                                            bestExtra = extra;
                                        }
                                    }
                                }

                                --straightIdx;
                            }

                            // A longer straight is trimmed to playedCount cards. With 7 cards and
                            // 5 played: a higher last card takes cards 6 to 2; an equal last card
                            // takes 5 to 1, one step in; otherwise a first card higher by offset
                            // takes cards offset-1 to offset+3, so an offset of 2 takes cards 1 to
                            // 5.
                            if (straightIdx >= 0 && playedCount <= ((CardGroup)this.straights.get(straightIdx)).count) {
                                CardGroup straight = (CardGroup)this.straights.get(straightIdx);
                                if (playedCount == straight.count) {
                                    selected.assign(straight);
                                    break;
                                }

                                if (straight.cards[straight.count - 1].rank > tableHand.cards[tableHand.count - 1].rank) {
                                    for(int k = 0; k < playedCount; ++k) {
                                        selected.addCard(straight.cards[straight.count - 1 - k]);
                                    }

                                    selected.finish();
                                    break;
                                }

                                if (straight.cards[straight.count - 1].rank == tableHand.cards[tableHand.count - 1].rank) {
                                    for(int k = 0; k < playedCount; ++k) {
                                        selected.addCard(straight.cards[straight.count - 1 - 1 - k]);
                                    }

                                    selected.finish();
                                    break;
                                }

                                if (straight.cards[0].rank > tableHand.cards[0].rank) {
                                    int offset = straight.cards[0].rank - tableHand.cards[0].rank;

                                    for(int k = 0; k < playedCount; ++k) {
                                        selected.addCard(straight.cards[offset - 1 + k]);
                                    }

                                    selected.finish();
                                }
                            }
                            break;
                        }
                        default:
                            break;
                    }

                    // Final fallback: while preferKeep is false, the last bomb in the list that
                    // beats the table, then the rocket. In the urgent case, tryBeat may still add
                    // a bomb or the rocket even when preferKeep is true.
                    if (selected.count == 0) {
                        if (!this.preferKeep) {
                            if (this.bombs.size() > 0) {
                                for(int i = this.bombs.size() - 1; i >= 0; --i) {
                                    if (((CardGroup)this.bombs.get(i)).beats(tableHand)) {
                                        selected.assign((CardGroup)this.bombs.get(i));
                                        return;
                                    }
                                }
                            }

                            if (this.hasRocket) {
                                selected.assign((CardGroup)this.rockets.get(0));
                                return;
                            }
                        }

                        if (this.prevPlayer.role == 2 && 1 == this.prevPlayer.hand.count || this.seat.role == 2 && (1 == this.prevPlayer.hand.count || 1 == this.nextPlayer.hand.count)) {
                            this.tryBeat(selected, tableHand, true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Entry point: prepares all state, then leads or follows and returns the number of chosen
     * cards. When following, it returns 0 if the choice doesn't beat the table hand, yet selected
     * still holds those cards. Group lists are filled by appending, so this is meant to run once
     * per instance.
     */
    public final int decidePlay(CardGroup selected) {
        int nextCount = this.nextPlayer.hand.count;
        int prevCount = this.prevPlayer.hand.count;
        this.minCount = 0;
        this.otherCount = 0;
        // For a role-1 seat minCount is the next seat's count when that seat is role 2, else the
        // previous seat's; otherCount is the remaining neighbour. Other roles use the smaller
        // neighbour count and 10000.
        if (1 == this.seat.role) {
            if (2 == this.nextPlayer.role) {
                this.minCount = nextCount;
                this.otherCount = prevCount;
            } else {
                this.minCount = prevCount;
                this.otherCount = nextCount;
            }
        } else {
            this.minCount = nextCount >= prevCount ? prevCount : nextCount;
            this.otherCount = 10000;
        }

        // Both ranks are refreshed on each call: roundRank from the tracker, targetRank from the
        // hand's weight().
        this.roundRank = this.tracker.currentRank();
        this.targetRank = this.seat.hand.weight();
        CardGroup hand = this.seat.hand;

        // rankCounts is cleared for indexes 0 through 21, so it needs at least 22 entries;
        // afterwards 1 marks a four-of-a-kind rank.
        for(int rank = 0; rank <= 21; ++rank) {
            hand.rankCounts[rank] = 0;
        }

        int handCount = hand.count;
        Card[] cardArr = hand.cards;
        // Sorting happens in tempGroup; the loop below reads its card array.
        CardGroup tempGroup = new CardGroup(cardArr, handCount);
        tempGroup.sort();
        Card[] sortedCards = tempGroup.cards;
        int quadEnd = 0;

        // Mark the ranks of four-of-a-kind runs at the start of the sorted hand
        for(int k = 1; k < handCount && sortedCards[k].rank == sortedCards[quadEnd].rank; ++k) {
            // When four cards share the run's rank, the rank is marked and quadEnd moves past the
            // run. Example: sorted ranks x x x x y y: at k = 3, (3+1) % 4 == 0 marks x and sets
            // quadEnd to 4, k skips to 5, and the loop continues only if card 5 has card 4's rank.
            // Only runs from index 0 are found.
            if ((k + 1) % 4 == 0) {
                hand.rankCounts[sortedCards[k].rank] = 1;
                quadEnd = k + 1;
                ++k;
            }
        }

        // One run marked gives quadEnd 4 and quadCount 1; two back-to-back runs give 8 and 2.
        this.quadCount = quadEnd / 4;
        CardGroup currentHand = this.seat.hand;
        int lowest;
        // 0 means no rank found yet; the loop keeps the smallest rank whose rankCounts entry isn't
        // 1, so cards in a marked run are ignored.
        if (currentHand.count != 0) {
            lowest = 0;

            for(int k = 0; k < currentHand.count; ++k) {
                if (currentHand.rankCounts[currentHand.cards[k].rank] != 1) {
                    if (lowest == 0) {
                        lowest = currentHand.cards[k].rank;
                    } else if (lowest > currentHand.cards[k].rank) {
                        lowest = currentHand.cards[k].rank;
                    }
                }
            }
        } else {
            lowest = 0;
        }

        this.lowestRank = lowest;
        currentHand = this.seat.hand;
        int highest;
        // Plain maximum over all card ranks, marked or not.
        if (currentHand.count != 0) {
            highest = currentHand.cards[0].rank;

            for(int k = 1; k < currentHand.count; ++k) {
                if (highest < currentHand.cards[k].rank) {
                    highest = currentHand.cards[k].rank;
                }
            }
        } else {
            highest = 0;
        }

        this.highestRank = highest;
        this.reserve = this.tracker.reserveCount() / 3;
        this.hasSmallJoker = this.seat.hand.containsSmallJoker();
        this.hasBigJoker = this.seat.hand.containsBigJoker();
        // hasRocket needs both flags and is never cleared here.
        if (this.hasSmallJoker && this.hasBigJoker) {
            this.hasRocket = true;
        }

        this.groupCount = 0;
        CardGroup remaining = new CardGroup();
        remaining.assign(this.seat.hand);
        // The code takes the joker cards to be cards[0], and cards[1] for a rocket, of the seat's
        // hand. They are removed from the working copy so no other group uses them, and are added
        // back at the end as a rocket or a single.
        if (this.hasRocket) {
            remaining.removeCard(this.seat.hand.cards[0]);
            remaining.removeCard(this.seat.hand.cards[1]);
        } else if (this.hasSmallJoker) {
            remaining.removeCard(this.seat.hand.cards[0]);
        } else if (this.hasBigJoker) {
            remaining.removeCard(this.seat.hand.cards[0]);
        }

        // Decomposition order matters: bombs, then airplanes, straights, triples, pair straights and
        // pairs each take cards before the next step sees the rest. Whatever is left
        // becomes singles.
        remaining.markBombs(this.bombs);
        remaining.removeGroups(this.bombs);
        Vector tempGroups = new Vector();
        // Runs of triples are joined into airplanes only when at least two triples exist.
        if (remaining.collectTriples(tempGroups) >= 2) {
            int prevRank = ((CardGroup)tempGroups.get(0)).cards[0].rank;
            int run = 0;

            // Join runs of consecutive groups into airplanes
            for(int k = 1; k <= tempGroups.size(); ++k) {
                // A group of rank 15 resets the run, so it never joins an airplane.
                if (15 != prevRank) {
                    if (k == tempGroups.size()) {
                        if (run > 0) {
                            CardGroup airplane = new CardGroup();

                            for(int m = 1; m <= run + 1; ++m) {
                                airplane.appendGroup((CardGroup)tempGroups.get(k - m));
                            }

                            this.airplanes.add(airplane);
                        }
                        break;
                    }

                    // A rank exactly one below the previous extends the run, so the list is read
                    // in falling rank order. Example: ranks 9, 8, 7, 4: run reaches 2 at rank 7,
                    // and rank 4 closes it, building an airplane from entries 2, 1 and 0; ranks 7,
                    // 8 and 9 are appended in that order.
                    if (prevRank - ((CardGroup)tempGroups.get(k)).cards[0].rank == 1) {
                        ++run;
                    } else {
                        if (run > 0) {
                            CardGroup airplane = new CardGroup();

                            for(int m = 1; m <= run + 1; ++m) {
                                airplane.appendGroup((CardGroup)tempGroups.get(k - m));
                            }

                            this.airplanes.add(airplane);
                        }

                        run = 0;
                    }
                } else {
                    run = 0;
                }

                prevRank = ((CardGroup)tempGroups.get(k)).cards[0].rank;
            }
        }

        // Airplane cards leave before straights are extracted, and straights leave before the
        // remaining triples are collected, so each card is claimed by at most one of these kinds.
        remaining.removeGroups(this.airplanes);
        remaining.extractStraights(this.straights);
        remaining.removeGroups(this.straights);
        // This is the same collectTriples call that built tempGroups, now run after airplanes and
        // straights are gone, so groups not joined into an airplane land in triples.
        remaining.collectTriples(this.triples);
        remaining.removeGroups(this.triples);
        // Adjacent equal straights are pulled out of the straight list and their cards go back
        // into remaining, where they can still form pair straights or pairs.
        CardGroup merged = new CardGroup();
        if (mergeEqualCards(this.straights, merged) > 0) {
            remaining.appendGroup(merged);
        }

        // Pair straights are taken before pairs, so pairs only get what no pair straight used.
        remaining.markPairStraights(this.pairStraights);
        remaining.removeGroups(this.pairStraights);
        remaining.markPairs(this.pairs);
        remaining.removeGroups(this.pairs);
        // The jokers removed earlier come back as one rocket or, if only one joker is held, as a
        // single.
        if (this.hasRocket) {
            CardGroup rocket = new CardGroup();
            rocket.addCard(this.seat.hand.cards[0]);
            rocket.addCard(this.seat.hand.cards[1]);
            rocket.finish();
            this.rockets.add(rocket);
        } else if (this.hasSmallJoker) {
            CardGroup joker = new CardGroup();
            joker.addCard(this.seat.hand.cards[0]);
            this.singles.add(joker);
        } else if (this.hasBigJoker) {
            CardGroup joker = new CardGroup();
            joker.addCard(this.seat.hand.cards[0]);
            this.singles.add(joker);
        }

        // Every card still left becomes its own single.
        for(int k = 0; k < remaining.count; ++k) {
            CardGroup single = new CardGroup();
            single.addCard(remaining.cards[k]);
            this.singles.add(single);
        }

        // groupCount starts at 0 above and each list adds its size, the rocket counting as one
        // group.
        this.groupCount += this.bombs.size() + this.triples.size() + this.airplanes.size() + this.straights.size() + this.pairStraights.size() + this.pairs.size() + this.singles.size() + this.rockets.size();
        this.allGroups.addAll(this.rockets);
        this.allGroups.addAll(this.bombs);
        this.allGroups.addAll(this.triples);
        this.allGroups.addAll(this.airplanes);
        this.allGroups.addAll(this.straights);
        this.allGroups.addAll(this.pairStraights);
        this.allGroups.addAll(this.pairs);
        this.allGroups.addAll(this.singles);

        // playableSingles drops ranks 20 and 21; smallSingles also drops 15. smallPairs drops
        // pairs starting with rank 15.
        for(int k = 0; k < this.singles.size(); ++k) {
            if (((CardGroup)this.singles.get(k)).cards[0].rank != 21 && ((CardGroup)this.singles.get(k)).cards[0].rank != 20) {
                this.playableSingles.add((CardGroup)this.singles.get(k));
                if (((CardGroup)this.singles.get(k)).cards[0].rank != 15) {
                    this.smallSingles.add((CardGroup)this.singles.get(k));
                }
            }
        }

        for(int k = 0; k < this.pairs.size(); ++k) {
            if (((CardGroup)this.pairs.get(k)).cards[0].rank != 15) {
                this.smallPairs.add((CardGroup)this.pairs.get(k));
            }
        }

        // It follows when the tracker reports a last play and someone other than this seat made
        // it; otherwise the table is open and it leads.
        if (this.tracker.lastPlayCount() != 0 && this.table.lastPlayerIndex != this.seat.position) {
            this.chooseFollowPlay(selected);
            // A non-empty choice that fails beats() against the table hand is reported as 0.
            if (selected.count > 0 && !selected.beats(this.table.hand)) {
                return 0;
            }
        } else {
            this.choosePlay(selected);
        }

        return selected.count;
    }
}
