/*
 * Mutable static fields shared across the process with no locking. Each starts from the default
 * written here at launch and nothing here saves it, so every value resets when the process
 * restarts.
 */
package com.galmeto.base.env;

import java.util.ArrayList;
import java.util.Arrays;

/** Flags and counters of this process, filled from server switches and replies. */
public class ConstantCacha {
    public static boolean isAdShowTotal = false;
    public static boolean isFirstRechargeGuide = false;
    public static boolean isReCharge = false;
    public static boolean isXBCharge = false;
    public static boolean isMaotaiTune = false;
    public static boolean isCheckMsg = false;
    public static boolean smallSaftyTask = false;
    public static boolean smallLiveRoomTask = false;
    public static boolean IS_REVIEW_ANCHOR = false;
    public static boolean watchLiveTouchXuanXiu = false;
    /**
     * Starts at -1 rather than 0, as lockPosition does.
     */
    public static int watchLiveCountTime = -1;
    public static int newPersonClaimPhase = 0;
    /**
     * Starts at 1, unlike the other ints here, which start at 0 or -1.
     */
    public static int newPersonIsFirstInRoom = 1;
    public static int isBuy = 0;
    public static int GIFT_TYPE = 0;
    public static int lockPosition = -1;
    public static int isFreeNumber = 0;
    /**
     * A mutable ArrayList of five report choices; a change made by any caller is seen by every
     * reader.
     */
    public static ArrayList<String> reportMomentList = new ArrayList<>(Arrays.asList("色情低俗", "广告骚扰", "政治敏感", "欺诈骗钱", "其他"));
}
