// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), which Maven Central does not serve; this device has no WeChat, so nothing is signed in, shared or paid.
package com.tencent.mm.opensdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
