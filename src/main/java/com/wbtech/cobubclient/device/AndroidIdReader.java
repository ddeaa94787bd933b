/*
 * Fetches a device identifier by reflectively calling a method with the app's ContentResolver and
 * a key, where the class, method and key names come from StringDecoder. A null result, or any
 * exception, which is logged, yields "".
 */
package com.wbtech.cobubclient.device;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import net.vidageek.mirror.dsl.Mirror;

public class AndroidIdReader {

	public static String getAndroidId() {
		String strResult  = "";
		try
		{
					 strResult = (String) new Mirror().on(
							StringDecoder.decode("")).invoke()
					.method(StringDecoder.decode("")).withArgs(AppContext.getContext().getContentResolver(), StringDecoder.decode(""));
		
					if(strResult!=null)
					{
						return strResult ;
					}
				
			return "";
		}
		catch(Exception ex)
		{
			LogUtils.error(ex);
		}
		return strResult;
	}

}
