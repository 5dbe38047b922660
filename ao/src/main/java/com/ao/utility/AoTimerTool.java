/*
 * Counts seconds on a single-thread scheduled executor and reports each tick to one callback as
 * (current, max). Each start method first calls stopTimer, records the mode and its starting
 * values, then schedules one of three Runnables at a fixed one-second rate with no initial delay,
 * so the first report is the starting value itself. pauseTimer and resumeTimer only flip a flag
 * that the Runnables check on every tick, and resetTimer restarts the last mode from the stored
 * values. The callback runs on the executor's worker thread, not on the thread that started the
 * timer.
 */
package com.ao.utility;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Simple Timer
 *
 */
public class AoTimerTool {
    // Callback interface
    public interface IAoTimerCallback
    {
        void onTimerChanged(long curNum, long maxNum);
    };
    /**
     * May be null, in which case ticks still move the count but nothing is reported.
     */
    private IAoTimerCallback        mCallback               = null;

    /**
     * Remembers which start method ran last so resetTimer can repeat it; IDLE falls through to the
     * default branch there.
     */
    enum TIMER_TYPE
    {
        IDLE,
        NORMAL,
        COUNTTOMMAX,
        COUNTDOWN
    }

    private ScheduledExecutorService 	mTimerService           = null;
    private long        mFromNum                = -1; // start timer number
    private long        mCurSecondNum           = 0;  // current timer number
    private long        mMaxSecondNum           = -1; // max timer number
    /**
     * While set, each tick returns before reporting or changing the count, so the value freezes
     * until resumeTimer clears it.
     */
    private boolean     mTimerPause             = false;
    private TIMER_TYPE  timerType = TIMER_TYPE.IDLE;

    // Timer Task callback by 1 second
    private Runnable scheduleTaskCountUp = new Runnable() {
        @Override
        public void run() {
            //pause timer
            if (mTimerPause)
                return;

            // dispatch callback
            if ( mCallback != null )
                mCallback.onTimerChanged(mCurSecondNum, mMaxSecondNum);

            mCurSecondNum ++;
        }
    };

    // Timer Task callback by 1 second
    private Runnable scheduleTaskCountDown = new Runnable() {
        @Override
        public void run() {
            //pause timer
            if (mTimerPause)
                return;

            // dispatch callback
            if ( mCallback != null )
                mCallback.onTimerChanged(mCurSecondNum, mMaxSecondNum);
            // Example: startCountdownTimer(3) reports 3, 2, 1, 0 at one-second steps, and the
            // count keeps falling below zero until stopTimer is called.
            mCurSecondNum --;
        }
    };

    // Timer Task callback by 1 second
    private Runnable scheduleTaskCountUntilMax = new Runnable() {
        @Override
        public void run() {
            //pause timer
            if (mTimerPause)
                return;

            // dispatch callback
            if ( mCallback != null )
                mCallback.onTimerChanged(mCurSecondNum, mMaxSecondNum);
            // Once the count equals the maximum it stops rising but the callback still fires every
            // second; with a maximum of 2 the reports are 0, 1, 2, 2, 2 and so on.
            if (mCurSecondNum < mMaxSecondNum)
                mCurSecondNum ++;
        }
    };

    /**
     * constructor
     */
    public AoTimerTool(IAoTimerCallback Callback)
    {
        mCallback = Callback;

        timerType = TIMER_TYPE.IDLE;
    }

    /**
     * Start Timer
     */
    public final void startTimer() {
        stopTimer();

        timerType = TIMER_TYPE.NORMAL;
        mFromNum = 0;

        // A fresh executor is built on every start because stopTimer shuts the previous one down
        // and drops it.
        mTimerService = Executors.newScheduledThreadPool(1);
        mTimerService.scheduleAtFixedRate(scheduleTaskCountUp, 0, 1, TimeUnit.SECONDS);
    }


    public final void startTimer(long fromNum) {
        stopTimer();

        timerType = TIMER_TYPE.NORMAL;
        mCurSecondNum = mFromNum = fromNum;

        mTimerService = Executors.newScheduledThreadPool(1);
        mTimerService.scheduleAtFixedRate(scheduleTaskCountUp, 0, 1, TimeUnit.SECONDS);
    }


    public final void startCountToMaxNumTimer(long maxSecond)
    {
        stopTimer();

        timerType = TIMER_TYPE.COUNTTOMMAX;
        // Only the maximum is stored; the count starts at 0, which is the value stopTimer leaves
        // and the field's initial value.
        mMaxSecondNum = maxSecond;

        mTimerService = Executors.newScheduledThreadPool(1);
        mTimerService.scheduleAtFixedRate(scheduleTaskCountUntilMax, 0, 1, TimeUnit.SECONDS);
    }


    /**
     * Start Coundown Timer
     *
     * @param seconds: countdown time in second
     */
    public final void startCountdownTimer(long seconds) {
        stopTimer();

        timerType = TIMER_TYPE.COUNTDOWN;
        mFromNum = seconds;
        mCurSecondNum = seconds;

        mTimerService = Executors.newScheduledThreadPool(1);
        mTimerService.scheduleAtFixedRate(scheduleTaskCountDown, 0, 1, TimeUnit.SECONDS);
    }

    /**
     * Resume Timer
     */
    public final void resumeTimer() {
        mTimerPause = false;
    }

    /**
     * Pause Timer
     */
    public final void pauseTimer() {
        mTimerPause = true;
    }

    /**
     * Stop Timer
     */
    public final void stopTimer() {
        if (mTimerService != null) {
            // shutdownNow cancels the repeating task; the counters are restored to their idle
            // values only when a timer was actually running.
            mTimerService.shutdownNow();
            mTimerService = null;
            mCurSecondNum = 0;
            mMaxSecondNum = -1;
            mFromNum = -1;
            mTimerPause = false;
        }
    }

    /**
     * resetTimer
     */
    public final void resetTimer()
    {
        // The arguments are read before the start method's own stopTimer resets mFromNum and
        // mMaxSecondNum to -1, so the saved values survive the restart.
        switch(timerType)
        {
            default:
                startTimer(mFromNum);
                break;
            case COUNTDOWN:
                startCountdownTimer(mFromNum);
                break;
            case COUNTTOMMAX:
                startCountToMaxNumTimer(mMaxSecondNum);
                break;
        }
    }
}
