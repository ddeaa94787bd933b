// Stand-in for the ZEGO live-audio SDK (com.zego), which no registry serves; no audio is captured or sent.
package com.zego.zegoavkit2.audioaux;

import com.zego.zegoavkit2.entities.AuxDataEx;

public interface IZegoAudioAuxCallbackEx {
    AuxDataEx onAuxCallback();
}
