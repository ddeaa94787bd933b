/*
 * Constants for audio recording: time limits in milliseconds, default output file paths and a
 * fixed waveform sample array. The two default paths are built once, when the class is first
 * loaded, from PathManager's upload path, so later changes to that path are not reflected in them.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

import com.dorvinia.lizhifm.common.base.models.storage2.PathManager;

/**
 * 音频录制模块参数配置
 *
 */
public class RecordConfig {
	/**
	 * 5000 ms held as a float.
	 */
	public final static float MIN_CUT_ENABLE_MILLISECOND = 5 * 1000.0f;
	/** 录音可见区域显示定长的时间 */
	public final static int WAVE_DISPLAY_MSEC = 20 * 1000;
	/** 最短录制毫秒数 */
	public final static int MIN_RECORD_MILLISECOND = 3000;
	/**
	 * The only non-final field here, so its value can be changed at run time.
	 */
	public static long SEND_MESSAGE_DELAY = 1000;
	/**
	 * Shorter than MIN_RECORD_MILLISECOND (2000 ms against 3000 ms).
	 */
	public final static int MIN_RECORD_AUDITION_MILLISECOND = 2000;
	/** 默认录制保存文件 */
	public final static String DEFAULT_RECORD_PATH = PathManager.getInstance().getUploadPath() + "recording.aac";
	/** 默认录制保存文件 */
	public final static String DEFAULT_RECORD_VOICE_PATH = PathManager.getInstance().getUploadPath() + "recording_speech.aac";
	/** 最长录制毫秒数 */
	public final static long MAX_RECORD_MILLISECOND = 1L * 60L * 60L * 1000L;
	/**
	 * 虚拟的波形数据
	 */
	public static double[] virtualWavePoints() {
		// A new array is built on each call, so a caller may modify its copy without affecting
		// other callers.
		return new double[]{0.223784, 0.189122, 0.212066, 0.203685, 0.348497, 0.25867, 0.291453, 0.241894, 0.231673
				, 0.259296, 0.203832, 0.202712, 0.166464, 0.269467, 0.215428, 0.180372, 0.143115, 0.13742, 0.269268, 0.256893
				, 0.436232, 0.418998, 0.312245, 0.236318, 0.23008, 0.277981, 0.219666, 0.172705, 0.20788, 0.236854, 0.190278, 0.317194, 0.287641
				, 0.232794, 0.280564, 0.24316, 0.203818, 0.173268, 0.215651, 0.19753, 0.20973, 0.338785, 0.295602, 0.285817, 0.231329
				, 0.179502, 0.203997, 0.188734, 0.17154, 0.216868, 0.218136, 0.230143, 0.281339, 0.218563, 0.250417, 0.196605
				, 0.162713, 0.133019, 0.160354, 0.130871, 0.11185, 0.08496, 0.073231, 0.242812, 0.231217, 0.278245, 0.233967
				, 0.274243, 0.219777, 0.200555, 0.190289, 0.182229, 0.244562, 0.345592, 0.402333, 0.352642, 0.313409, 0.239284
				, 0.307744, 0.25583, 0.34528, 0.270655, 0.318613, 0.256973, 0.227036, 0.222819, 0.288326, 0.444647, 0.354788
				, 0.348391, 0.313512, 0.357235, 0.297358, 0.368382, 0.321755, 0.279188
				, 0.338129, 0.275434, 0.306407, 0.256752, 0.346873, 0.357206, 0.295949, 0.232713, 0.200964, 0.244904, 0.353511
				, 0.295869, 0.235922, 0.313977, 0.343514, 0.292869, 0.271621, 0.395971, 0.335673, 0.271217, 0.291753, 0.263066
				, 0.282916, 0.217634, 0.244709, 0.296085, 0.288255, 0.274168, 0.25793, 0.509571, 0.415169, 0.306182, 0.37086
				, 0.309468, 0.305631, 0.256288, 0.24689, 0.257713, 0.323729, 0.259519, 0.28605, 0.279866, 0.337977, 0.31603, 0.252725
				, 0.207785, 0.168982, 0.193674, 0.19536, 0.15944, 0.168814, 0.128466, 0.13021, 0.195109, 0.252343, 0.206781, 0.234177
				, 0.207569, 0.165535, 0.123852, 0.125175, 0.096543, 0.118364, 0.085282, 0.079764, 0.067449, 0.067023, 0.057736, 0.057071
				, 0.282183, 0.497293, 0.341824, 0.423421, 0.383751, 0.309122, 0.509503, 0.400583, 0.422062, 0.472433, 0.480177, 0.430458
				, 0.356662, 0.241483, 0.450835, 0.32494, 0.228849, 0.503666, 0.445909, 0.379066, 0.330765, 0.34991, 0.545811, 0.445968
				, 0.417689, 0.452136, 0.564757, 0.497214, 0.366569, 0.260372, 0.53546, 0.489635, 0.535292, 0.415826, 0.27286};
	}

}
