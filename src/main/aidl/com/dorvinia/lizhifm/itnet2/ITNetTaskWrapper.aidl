package com.dorvinia.lizhifm.itnet2;

import android.os.Bundle;

interface ITNetTaskWrapper {
    Bundle getProperties();
    byte[] req2Buf(int taskId);
    int buf2Resp(int taskId, in byte[] buf, int offset, int length);
    void onTaskEnd(int taskId, int errType, int errCode);
}
