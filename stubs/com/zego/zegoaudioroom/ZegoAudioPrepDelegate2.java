// Stand-in for the ZEGO live-audio SDK (com.zego), which no registry serves; no audio is captured or sent.
package com.zego.zegoaudioroom;

import com.zego.zegoliveroom.entity.ZegoAudioFrame;

public interface ZegoAudioPrepDelegate2 {
    ZegoAudioFrame onAudioPrep(ZegoAudioFrame frame);
}
