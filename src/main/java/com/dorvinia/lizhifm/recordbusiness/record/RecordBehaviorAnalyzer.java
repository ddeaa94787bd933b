/*
 * Keeps one shared record of the recording setup as three flags: headset, background music and
 * background effect. It encodes those flags as a tag from 1 to 8. setState decodes a tag into the
 * flags, and markBgMusic and markBgEffect turn flags on as sources get used. getTag re-reads the
 * headset from RecordManager and encodes the current flags. Odd tags mean a headset and even tags
 * mean none. Tags 1–2 have no source, 3–4 the effect only, 5–6 the music only and 7–8 both.
 * RecordUploadFile stores the tag on each human-voice upload.
 */
package com.dorvinia.lizhifm.recordbusiness.record;

import com.dorvinia.lizhifm.recordbusiness.common.managers.RecordManager;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class RecordBehaviorAnalyzer
{
    //1-------耳机--------runOff
    //2--------声卡--------runOff
    //3-----耳机----runOn---混响
    //4----声卡-----runOn---混响
    //5-----耳机---runOff---伴奏
    //6----声卡---runOff--伴奏
    //7----耳机---runOn----伴奏---混响
    //8-----声卡---runOn----伴奏---混响
    private boolean hasHeadset;
    private boolean hasBgMusic;
    private boolean hasBgEffect;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile RecordBehaviorAnalyzer instance;


    private RecordBehaviorAnalyzer()
    {
    }

    public static RecordBehaviorAnalyzer getInstance()
    {
        if (instance == null)
        {
            synchronized (RecordBehaviorAnalyzer.class)
            {
                if (instance == null)
                {
                    instance = new RecordBehaviorAnalyzer();
                }
            }
        }
        return instance;
    }

    /**
     * Decodes a tag into the three flags, so that getTag(setState(n)) gives n back when the
     * headset reading agrees. For example, tag 6 gives no headset, music on and effect off. Any
     * value outside 1–8 clears both source flags and reads the headset from RecordManager.
     */
    public void setState(int tag)
    {
        switch (tag)
        {
            case 1:
                hasHeadset = true;
                hasBgMusic = false;
                hasBgEffect = false;
                break;
            case 2:
                hasHeadset = false;
                hasBgMusic = false;
                hasBgEffect = false;
                break;
            case 3:
                hasHeadset = true;
                hasBgMusic = false;
                hasBgEffect = true;
                break;
            case 4:
                hasHeadset = false;
                hasBgMusic = false;
                hasBgEffect = true;
                break;
            case 5:
                hasHeadset = true;
                hasBgMusic = true;
                hasBgEffect = false;
                break;
            case 6:
                hasHeadset = false;
                hasBgMusic = true;
                hasBgEffect = false;
                break;
            case 7:
                hasHeadset = true;
                hasBgMusic = true;
                hasBgEffect = true;
                break;
            case 8:
                hasHeadset = false;
                hasBgMusic = true;
                hasBgEffect = true;
                break;
            default:
                hasHeadset = RecordManager.getInstance().isHasHeadset();
                hasBgMusic = false;
                hasBgEffect = false;
                break;
        }
    }

    /**
     * The flag only goes from false to true here; only setState can clear it again.
     */
    public void markBgMusic()
    {
        if (hasBgMusic == false)
        {
            hasBgMusic = true;
        }
    }

    public void markBgEffect()
    {
        if (hasBgEffect == false)
        {
            hasBgEffect = true;
        }
    }

    public int getTag()
    {
        // The headset flag is refreshed on every call, so it overrides whatever setState assigned;
        // the music and effect flags come from the stored state.
        hasHeadset = RecordManager.getInstance().isHasHeadset();
        int sum;
        // Example: a headset is present and music was marked but no effect, so the branches give
        // 5. Without a headset the same sources give 6.
        if (hasHeadset)
        {
            if (hasBgMusic)
            {
                if (hasBgEffect)
                {
                    sum = 7;
                }
                else
                    sum = 5;

            }
            else
            {
                if (hasBgEffect)
                {
                    sum = 3;
                }
                else
                    sum = 1;
            }
        }
        else
        {
            if (hasBgMusic)
            {
                if (hasBgEffect)
                {
                    sum = 8;
                }
                else
                {
                    sum = 6;
                }
            }
            else
            {
                if (hasBgEffect)
                {
                    sum = 4;
                }
                else
                    sum = 2;
            }
        }
        LogUtils.error("RecordBehaviorAnalyze getTag = " + sum);
        return sum;
    }


}
