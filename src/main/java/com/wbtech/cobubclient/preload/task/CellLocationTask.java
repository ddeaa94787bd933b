package com.wbtech.cobubclient.preload.task;

import android.telephony.CellLocation;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.wbtech.cobubclient.device.CellKeys;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

import net.vidageek.mirror.dsl.Mirror;
import net.vidageek.mirror.exception.ReflectionProviderException;

import org.json.JSONObject;

@NBSInstrumented
public class CellLocationTask extends Task {

    @Override
    public String getKey() {
        return "";
    }

    @Override
    public void run() {
        JSONObject object = new JSONObject(getCellInfo());
        setValue(!(object instanceof JSONObject) ? object.toString() : NBSJSONObjectInstrumentation.toString(object));
        setState(2);
    }

    private HashMap<String, String> getCellInfo() {
        HashMap<String, String> info = new HashMap<>();
        String type = "";
        try {
            Object object = new Mirror().on(AppContext.getContext()).invoke().method(CellKeys.lookup("")).withArgs(CellKeys.lookup(""));
            type = CellKeys.lookup("");
            CellLocation location = getCellLocation();

            if (location == null && object != null) {
                location = (CellLocation) new Mirror().on(object).invoke().method(CellKeys.lookup("")).withoutArgs();
            }
            if (location != null) {
                if (location instanceof GsmCellLocation) {
                    info.put("", CellKeys.lookup(""));
                    GsmCellLocation gsmCellLocation = (GsmCellLocation) location;
                    info.put(CellKeys.lookup(""), String.valueOf(gsmCellLocation.getCid()));
                    info.put(CellKeys.lookup(""), String.valueOf(gsmCellLocation.getLac()));
                } else if (location instanceof CdmaCellLocation) {
                    info.put("", CellKeys.lookup(""));
                    CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) location;
                    info.put(CellKeys.lookup(""), String.valueOf(cdmaCellLocation.getBaseStationId()));
                    info.put(CellKeys.lookup(""), String.valueOf(cdmaCellLocation.getNetworkId()));
                    info.put(CellKeys.lookup(""), String.valueOf(cdmaCellLocation.getSystemId()));
                    info.put(CellKeys.lookup(""), String.valueOf(cdmaCellLocation.getBaseStationLatitude()));
                    info.put(CellKeys.lookup(""), String.valueOf(cdmaCellLocation.getBaseStationLongitude()));
                }
            }
        } catch (ReflectionProviderException e) {
            info.put("", type);
        } catch (Exception e) {

        }
        return info;
    }

    private CellLocation getCellLocation() {
        CellLocation location = null;
        try {
            Object telephonyManagerObj = getTelephonyService();

            if (telephonyManagerObj != null) {
                Class<?> telephonyManagerClass = getPhoneClass();
                if (telephonyManagerClass.isInstance(telephonyManagerObj)) {
                    Object obj = telephonyManagerClass.cast(telephonyManagerObj);
                    String method = CellKeys.lookup("");
                    Object callResult = null; // 获取CellLocation实现类对象(GsmCellLocation对象或者CdmaCellLocation对象)
                    try {
                        callResult = callDeclaredMethod(obj, method);
                    } catch (Exception e) {
                    }
                    if (callResult == null) {
                        try {
                            callResult = callDeclaredMethod(obj, method, 0);
                            if (callResult == null) {
                                callResult = callDeclaredMethod(obj, method, 1);
                            }
                        } catch (Exception e) {
                        }
                    }

                    if (callResult == null) {
                        String method1 = CellKeys.lookup("");
                        try {
                            callResult = callDeclaredMethod(obj, method1, 1);
                        } catch (Exception e) {
                        }
                    }
                    if (callResult == null) {
                        String method2 = CellKeys.lookup("");
                        List<?> allCellInfoList = null;
                        try {
                            allCellInfoList = (List<?>) callDeclaredMethod(obj, method2);
                        } catch (Exception e) {
                        }
                        callResult = findCellLocation(allCellInfoList);
                    }
                    if (callResult != null) {
                        location = (CellLocation) callResult;
                    }
                }
            }
        } catch (Exception e) {

        }
        return location;
    }

    private CellLocation findCellLocation(List<?> allCellInfoArray) {
        CellLocation location = null;
        GsmCellLocation mGsmCellLocation = null; //GsmCellLocation
        CdmaCellLocation mCdmaCellLocation = null; //CdmaCellLocation
        if (allCellInfoArray != null && !allCellInfoArray.isEmpty()) {
            ClassLoader classLoader = ClassLoader.getSystemClassLoader();
            int size = allCellInfoArray.size();
            int i;
            Object object;
            int jsType = 0;
            for (i = 0; i < size; ++i) {
                object = allCellInfoArray.get(i);
                if (object != null) {
                    try {
                        Class cellInfoGsmClass = classLoader.loadClass(CellKeys.lookup(""));
                        Class cellInfoCdmaClass = classLoader.loadClass(CellKeys.lookup(""));
                        Class cellInfoWcdmaClass = classLoader.loadClass(CellKeys.lookup(""));

                        Class cellInfoLteClass = classLoader.loadClass(CellKeys.lookup(""));

                        if (cellInfoGsmClass.isInstance(object)) {
                            jsType = 1;
                        } else if (cellInfoCdmaClass.isInstance(object)) {
                            jsType = 2;
                        } else if (cellInfoWcdmaClass.isInstance(object)) {
                            jsType = 3;
                        } else if (cellInfoLteClass.isInstance(object)) {
                            jsType = 4;
                        } else {
                            jsType = 0;
                        }
                        if (jsType > 0) {
                            Object callback = null;
                            try {
                                if (jsType == 1) {
                                    callback = cellInfoGsmClass.cast(object);
                                } else if (jsType == 2) {
                                    callback = cellInfoCdmaClass.cast(object);
                                } else if (jsType == 3) {
                                    callback = cellInfoWcdmaClass.cast(object);
                                } else if (jsType == 4) {
                                    callback = cellInfoLteClass.cast(object);
                                }
                                String method1 = CellKeys.lookup("");
                                Object cellIdentity = callDeclaredMethod(callback, method1);
                                if (cellIdentity != null) {
                                    if (jsType == 4) {
                                        mCdmaCellLocation = new CdmaCellLocation();
                                        location = mCdmaCellLocation;
                                        String method2_1 = CellKeys.lookup("");
                                        String method2_2 = CellKeys.lookup("");
                                        String method2_3 = CellKeys.lookup("");
                                        String method2_4 = CellKeys.lookup("");
                                        int netId = callIntMethod(cellIdentity, method2_1);
                                        int systemId = callIntMethod(cellIdentity, method2_2);
                                        int baseStationId = callIntMethod(cellIdentity, method2_3);
                                        int latitude = callIntMethod(cellIdentity, method2_4);
                                        mCdmaCellLocation.setCellLocationData(baseStationId, callIntMethod(cellIdentity, CellKeys.lookup("")), latitude, netId, systemId);
                                        break;
                                    } else if (jsType == 3) {
                                        String method3_1 = CellKeys.lookup("");
                                        String method3_2 = CellKeys.lookup("");
                                        int netId = callIntMethod(cellIdentity, method3_1);
                                        int systemId = callIntMethod(cellIdentity, method3_2);
                                        mGsmCellLocation = new GsmCellLocation();
                                        location = mGsmCellLocation;
                                        mGsmCellLocation.setLacAndCid(netId, systemId);
                                        break;
                                    } else {
                                        String method4_1 = CellKeys.lookup("");
                                        String method4_2 = CellKeys.lookup("");
                                        int netId = callIntMethod(cellIdentity, method4_1);
                                        int systemId = callIntMethod(cellIdentity, method4_2);
                                        mGsmCellLocation = new GsmCellLocation();
                                        location = mGsmCellLocation;
                                        mGsmCellLocation.setLacAndCid(netId, systemId);
                                        break;
                                    }
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
            if (jsType == 4) {
                return mCdmaCellLocation;
            }
            return mGsmCellLocation;
        }
        return location;
    }

    private Object getTelephonyService() throws Exception {
        Object msg = null;
        switch (getPhoneApiLevel()) {
            case 0:
                msg = invokeServiceMethod(CellKeys.lookup(""));
                break;
            case 1:
                msg = invokeServiceMethod(CellKeys.lookup(""));
                break;
            case 2:
                msg = invokeServiceMethod(CellKeys.lookup(""));
                break;
        }
        return msg;
    }

    private Object invokeServiceMethod(String s) {
        Object result = null;
        try {
            result = new Mirror().on(AppContext.getContext()).invoke().method(CellKeys.lookup("")).withArgs(s);
        } catch (Exception e) {
        }
        return result;
    }

    private Class<?> getPhoneClass() throws Exception {
        Class mPhoneClass = null;
        ClassLoader classLoader = ClassLoader.getSystemClassLoader();
        String className = null;
        switch (getPhoneApiLevel()) {
            case 0:
                className = CellKeys.lookup("");
                break;
            case 1:
                className = CellKeys.lookup("");
                break;
            case 2:
                className = CellKeys.lookup("");
                break;
        }
        try {
            mPhoneClass = classLoader.loadClass(className);
        } catch (Exception e) {
        }
        return mPhoneClass;
    }

    // 1 or 2: which of the two classes is present; 0: neither; -1001: access denied
    private int getPhoneApiLevel() {
        int mPhoneApi;
        try {
            Class.forName(CellKeys.lookup(""));
            mPhoneApi = 1;
        } catch (Exception ne) {
            try {
                Class.forName(CellKeys.lookup(""));
                mPhoneApi = 2;
            } catch (SecurityException e) {
                mPhoneApi = -1001;
            } catch (Exception e) {
                mPhoneApi = 0;
            }
        }

        return mPhoneApi;
    }

    private Object callDeclaredMethod(Object mHookObject, String method, Object... mParams) throws Exception {
        Class cls = mHookObject.getClass();
        Class[] clsArr = new Class[mParams.length];
        for (int i = 0; i < mParams.length; i++) {
            clsArr[i] = mParams[i].getClass();
            if (clsArr[i] == Integer.class) {
                clsArr[i] = Integer.TYPE;
            }
        }
        Method m = cls.getDeclaredMethod(method, clsArr);
        if (!m.isAccessible()) {
            m.setAccessible(true);
        }
        return m.invoke(mHookObject, mParams);
    }

    private int callIntMethod(Object mHookObject, String method, Object... mParams) throws Exception {
        Class cls = mHookObject.getClass();
        Class[] clsArr = new Class[mParams.length];
        for (int i = 0; i < mParams.length; i++) {
            clsArr[i] = mParams[i].getClass();
            if (clsArr[i] == Integer.class) {
                clsArr[i] = Integer.TYPE;
            }
        }
        Method m = cls.getDeclaredMethod(method, clsArr);
        if (!m.isAccessible()) {
            m.setAccessible(true);
        }
        return (Integer) m.invoke(mHookObject, mParams);
    }
}
