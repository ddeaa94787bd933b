/*
 * Wraps the voice download storage behind one shared instance and relays its change callbacks to
 * registered listeners. Nearly every query and update is handed straight to the storage, which is
 * obtained lazily from DownloadManager. buildDownload, buildDownloadFromContribution and toVoice
 * translate between Voice or Contribution objects and Download records. The constructor registers
 * the instance as the storage's helper listener, so storage events arrive in
 * onDownloadDataChanged, onDownloadCompleted and onDownloadDelete. Those methods repost each event
 * to every listener on the main thread. saveDownload likewise posts its write to the main thread,
 * so the write happens after the call returns.
 */
package com.dorvinia.lizhifm.voicebusiness.common.managers.download;

import android.database.Cursor;
import android.webkit.URLUtil;

import com.dorvinia.lizhifm.common.base.models.bean.Contribution;
import com.dorvinia.lizhifm.common.base.models.bean.Track;
import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.storage.UserPlusStorage;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceDao;
import com.dorvinia.lizhifm.common.base.models.storage2.PathManager;
import com.dorvinia.lizhifm.common.base.utils.Pinyin4jUtils;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.voicedownload.DownloadManager;
import com.dorvinia.lizhifm.voicedownload.db.DownloadStorage;
import com.dorvinia.lizhifm.voicedownload.db.DownloadStorage.OnDownloadDataChangedListener;
import com.dorvinia.lizhifm.voicedownload.model.Download;
import com.dorvinia.lizhifm.voicedownload.model.DownloadBuilder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Access to the download storage and dispatch of its change events.
 */
public class DownloadDataManager implements DownloadStorage.DownloadHelperListener, OnDownloadDataChangedListener
{
	/**
	 * Resolved on first use by getStorage and null until then, so callers should go through
	 * getStorage rather than read this field.
	 */
	private DownloadStorage m_storage;

	/**
	 * Copy-on-write list, so a listener may add or remove itself from inside a dispatch loop
	 * without disturbing the iteration in progress.
	 */
	private List<OnDownloadDataChangedListener> m_dataChangedListeners;
	
	/**
	 * The Singleton Holder
	 * 
	 */
	private static class InstanceHolder
	{
		/**
		 * Created when InstanceHolder is first touched, which happens on the first getInstance
		 * call; class initialisation makes that creation happen once.
		 */
		private static final DownloadDataManager INSTANCE = new DownloadDataManager();

	}


	public static DownloadDataManager getInstance()
	{
		return InstanceHolder.INSTANCE;
	}

	public DownloadDataManager()
	{

		// Registering with the storage here is what routes storage callbacks into the dispatch
		// methods below.
		getStorage().setDownloadHelperListener(this);
		m_dataChangedListeners = new CopyOnWriteArrayList<OnDownloadDataChangedListener>();
	}

	public DownloadStorage getStorage()
	{
		// Fetched lazily from DownloadManager and then cached for every later call.
		if (m_storage == null)
		{
			m_storage = DownloadManager.getInstance().getStorage();
		}
		return m_storage;
	}
	
	public Download getDownload(long id)
	{
		return getStorage().getDownload(id);
	}
	
	public void clearDownloadStorage()
	{
	    getStorage().clear();
	}
	
	public void saveDownload(final Download download, final boolean updateAll)
	{
		// The write is posted to the main-thread handler, so it runs asynchronously and in posting
		// order; code that reads the record right after calling this may still see the old values.
		ThreadUtils.MainHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				getStorage().saveDownload(download, updateAll);
			}
		});
	}
	
	public Download findDownload(long voiceId)
	{
		return getStorage().findDownload(voiceId);
	}
	
	public long insertDownload(Download download)
	{
		return getStorage().insertDownload(download);
	}
	
	public void updateDownload(Download download)
	{
		getStorage().updateDownload(download);
	}
	
	public void deleteDownload(long voiceId)
	{
		getStorage().deleteDownload(voiceId);
	}
	
	public List<Download> getAllDownloads()
	{
		return getStorage().getAllDownloads();
	}
	
	public List<Long> getVoiceIdsByStatus(int status)
	{
		return getStorage().getVoiceIdsByStatus(status);
	}
	
	public void updateDownloadFromCursor(Download download, Cursor cursor)
	{
		getStorage().updateDownloadFromCursor(download, cursor);
	}
	
	public Cursor getAllCursor()
	{
		return getStorage().getAllCursor();
	}
	
	public Cursor getCursorByStatus(int status)
	{
		return getStorage().getCursorByStatus(status);
	}
	
	public int getPendingCount()
	{
		return getStorage().getPendingCount();
	}
	
	public List<Download> getDownloadList()
	{
		return getStorage().getDownloadList();
	}
	
	public boolean addDownloads(List<Download> downloads)
	{
		return getStorage().addDownloads(downloads);
	}
	
	public Download getNextDownload()
	{
		return getStorage().getNextDownload();
	}
	
	public int getDownloadCount()
	{
		return getStorage().getDownloadCount();
	}
	
	public int countDownloadsByStatus(int status)
	{
		return getStorage().countDownloadsByStatus(status);
	}
	
	public Cursor getCursorByVoiceId(long audioId)
	{
		return getStorage().getCursorByVoiceId(audioId);
	}
	
	public List<Download> getDownloadPage(int offset, int pageSize)
	{
		return getStorage().getDownloadPage(offset, pageSize);
	}
	
	public List<Download> getDownloadsByGroup(long jockeyId)
	{
		return getStorage().getDownloadsByGroup(jockeyId);
	}
	
	public void resetDownload(long voiceId)
	{
		getStorage().resetDownload(voiceId);
	}
	
	public Cursor getDownloadCursor()
	{
		return getStorage().getDownloadCursor();
	}
	
	public List<Long> getAllVoiceIds()
	{
		return getStorage().getAllVoiceIds();
	}
	
	public Cursor queryDownloads(String id, long jockeyId)
	{
		return getStorage().queryDownloads(id, jockeyId);
	}
	
	public boolean hasDownload(long voiceId)
	{
		return getStorage().hasDownload(voiceId);
	}
	
	public int getDownloadTotal()
	{
		return getStorage().getDownloadTotal();
	}
	
	public int getTotalCount()
	{
		return getStorage().getTotalCount();
	}
	
	public List<Download> getDownloadsByStatus(int status)
	{
		return getStorage().getDownloadsByStatus(status);
	}
	
	public int updateStatus(int status, long voiceId)
	{
		return getStorage().updateStatus(status, voiceId);
	}
	
	public List<Long> getVoiceIdsByJockey(long jockeyId)
	{
		return getStorage().getVoiceIdsByJockey(jockeyId);
	}

	/**
	 * Builds a download entry for the voice in the given quality.
	 */
	public Download buildDownload(Voice voice, int quality)
	{
		// The group id comes from the jockey's stored profile radioId and stays 0 when no profile
		// is stored for that jockey.
		UserPlus userPlus = UserPlusStorage.getInstance().getByUserId(voice.jockeyId);
		long groupId = 0L;
		if (userPlus != null)
		{
			groupId = userPlus.radioId;
		}
		// Low band is the fallback for any quality value not matched below.
		Track.Band band = voice.playProperty.track.lowBand;
		// Quality 0 and 1 pick the low band and 2 the high band. Quality 3 picks the super band
		// when the voice has one and otherwise the high band, so quality 3 on a voice without a
		// super band downloads the high band file.
		switch (quality)
		{
			case 2:
			{
				band = voice.playProperty.track.highBand;
				break;
			}
			case 1:
			case 0:
			{
				band = voice.playProperty.track.lowBand;
				break;
			}
			case 3: {
				if (voice.isHasSuperBand())
				{
					band = voice.playProperty.track.superBand;
				}
				else
				{
					band = voice.playProperty.track.highBand;
				}
				break;
			}
		}
		String shareUrl = voice.detailProperty == null ? null: voice.detailProperty.shareUrl;
		// The pinyin form of the name is stored with the record; it stays empty when the name is
		// blank or the conversion throws.
		String pinyin = "";
		try
		{
			String name = voice.name;
			if (!StringUtils2.isBlankOrNull(name))
			{
				pinyin = Pinyin4jUtils.toPinyin(name);
				LogUtils.error("DownloadStorage voice name = " + name + ", to pinyin is "+ pinyin);
			}
		}
		catch (BadHanyuPinyinOutputFormatCombination e)
		{
			e.printStackTrace();
		}
		
		// Priority is 0 when nothing is pending, otherwise one more than the pending count: with 3
		// pending downloads the new one gets priority 4.
		int priority = 0;
		int count = getInstance().getPendingCount();
		if (count > 0)
		{
			priority = count + 1;
		}
		
		
		// The local file name is guessed from the chosen band's URL and appended to the download
		// directory; the same URL is also stored as the backup and remote URL.
		String filePath = PathManager.getInstance().getDownloadPath() +URLUtil.guessFileName(band.file, null, null);
		return new DownloadBuilder().setVoiceId(voice.voiceId).setGroupId(groupId)
				.setName(voice.name).setJockeyId(voice.jockeyId).setDuration(voice.duration).setCreateTime(voice.createTime)
				.setUrl(band.file).setFormat(band.formate).setSampleRate(band.sampleRate)
				.setBitRate(band.bitRate).setStereo(band.stereo).setSize(band.size).setBackupUrl(band.file).setRemoteUrl(band.file)
				.setShareUrl(shareUrl).setFilePath(filePath).setLastModifyTime(System.currentTimeMillis()).setImageUrl(voice.imageUrl)
				.setChannel(1).setPinyin(pinyin).setPriority(priority).build();
	}
	
	/**
	 * Converts a download record back to a voice.
	 */
	public Voice toVoice(Download download)
	{
		// High and low band both receive the same values from the record, so whichever band the
		// player picks points at the same remote URL and local file.
		Voice  voice = new Voice();
		voice.playProperty.track = new Track();
		voice.voiceId = download.voiceId;
		voice.name = download.name;
		voice.jockeyId = download.jockeyId;
		voice.duration = download.duration;
		voice.createTime = download.createTime;
		voice.playProperty.track.highBand.file = voice.playProperty.track.lowBand.file = download.url;
		voice.playProperty.track.highBand.formate = voice.playProperty.track.lowBand.formate = download.format;
		voice.playProperty.track.highBand.sampleRate = voice.playProperty.track.lowBand.sampleRate = download.sampleRate;
		voice.playProperty.track.highBand.bitRate = voice.playProperty.track.lowBand.bitRate = download.bitRate;
		voice.playProperty.track.highBand.stereo = voice.playProperty.track.lowBand.stereo = download.stereo;
		voice.playProperty.track.highBand.size = voice.playProperty.track.lowBand.size = download.size;
		// The band's download field gets the local file path, linking the rebuilt voice to the
		// downloaded file.
		voice.playProperty.track.highBand.download = voice.playProperty.track.lowBand.download = download.filePath;
		
		voice.detailProperty.shareUrl = download.shareUrl;
		voice.imageUrl = download.imageUrl;
		// With no stored share URL, one is composed from the jockey id and the voice id.
		if(voice.detailProperty.shareUrl == null)
		{
			voice.detailProperty.shareUrl = "http://www.podcast.example/" + voice.jockeyId + "/" + voice.voiceId;
		}
		
		return voice;
	}
	
	/**
	 * Builds a download from the contribution's high band and inserts it.
	 */
	public Download buildDownloadFromContribution( Contribution contribution)
	{
		// The contribution id is used as the voice id and the status is set to 4; only the high
		// band is used, whatever the quality setting.
		Download download = new Download();
	    download.voiceId = contribution.contributionId;

		download.status = 4;
		
		download.name = contribution.name;
		download.duration = contribution.duration;
		
		// createTime is in seconds cast to int, while lastModifyTime stays in milliseconds.
		download.createTime = (int)(System.currentTimeMillis() / 1000);
		download.lastModifyTime = System.currentTimeMillis();
		
		
		download.url = contribution.track.highBand.file;
		download.format =contribution.track.highBand.formate;
		download.sampleRate  = contribution.track.highBand.sampleRate;
		download.bitRate = contribution.track.highBand.bitRate;
		download.stereo = contribution.track.highBand.stereo;
		download.size = contribution.track.highBand.size;
		download.backupUrl = contribution.track.highBand.file;
		download.remoteUrl = contribution.track.highBand.file;
		
		download.imageUrl = contribution.imageUrl;
		download.shareUrl = "";
		download.channel = 1;
		download.filePath = PathManager.getInstance().getDownloadPath() + URLUtil.guessFileName(contribution.track.highBand.file, null, null);
		// The record is inserted at once and the id returned by insertDownload is written back, so
		// the returned object carries its database id.
		download.id = DownloadDataManager.getInstance().insertDownload(download);
		return download;
	}

	/**
	 * Saves the download; when isCheckVoice is set and the voice is no longer stored,
	 * the download is deleted instead.
	 */
	public void saveOrUpdateDownload(Download download,boolean isCheckVoice){
		// A null download is ignored.
		if(download!=null){
			if (isCheckVoice){
				// When checking, a voice missing from VoiceDao causes the download record to be
				// deleted; otherwise the status is forced to 4 before the asynchronous save.
				Voice voice = VoiceDao.getInstance().getVoice(download.voiceId);
				if (voice==null){
					DownloadDataManager.getInstance().deleteDownload(download.voiceId);
				}else{
					download.status = 4;
					DownloadDataManager.getInstance().saveDownload(download,true);
				}
			}else{
				DownloadDataManager.getInstance().saveDownload(download,true);
			}
		}
	}

	public Voice getVoiceById(long voiceId)
	{
		// A missing record gives null, and any exception thrown while converting is logged and
		// also gives null.
		Download download = getStorage().queryDownload(voiceId);
		if(download!=null)
		{
			try
			{
				return  toVoice(download);
			}catch (Exception e)
			{
				LogUtils.error(e);
			}
		}
		return null;
	}

	@Override
	public void backUpDownload(boolean isBackUp, Download download) {

	}

	public void addDataChangedListener(OnDownloadDataChangedListener onDownloadDataChangedListener)
	{
		// Duplicate registrations are ignored by the contains check, so a listener is notified
		// once per event.
		if(!m_dataChangedListeners.contains(onDownloadDataChangedListener))
		{
			m_dataChangedListeners.add(onDownloadDataChangedListener);
		}
	}
	public void removeDataChangedListener(OnDownloadDataChangedListener onDownloadDataChangedListener)
	{
		m_dataChangedListeners.remove(onDownloadDataChangedListener);
	}
	@Override
	public void onDownloadDataChanged(final long id)
	{
		// Each non-null listener gets its own main-thread post carrying the same id, so listeners
		// run later and in registration order, never on the storage's calling thread.
		if(m_dataChangedListeners != null && m_dataChangedListeners.size() > 0)
		{
			for (final OnDownloadDataChangedListener onDownloadDataChangedListener:m_dataChangedListeners) {
				if(onDownloadDataChangedListener != null)
				{
					ThreadUtils.MainHandler.post(new Runnable()
					{
						@Override
						public void run()
						{
							onDownloadDataChangedListener.onDownloadDataChanged(id);
						}
					});
				}
			}
		}
	}
	@Override
	public void onDownloadCompleted(final long id)
	{
		LogUtils.debug("--onDownloadCompleted--");
		if(m_dataChangedListeners != null && m_dataChangedListeners.size() > 0)
		{
			for (final OnDownloadDataChangedListener onDownloadDataChangedListener:m_dataChangedListeners) {
				if(onDownloadDataChangedListener != null)
				{
					ThreadUtils.MainHandler.post(new Runnable()
					{
						@Override
						public void run()
						{
							onDownloadDataChangedListener.onDownloadCompleted(id);
						}
					});
				}
			}
			// The program_download_finish notification is posted only when at least one listener
			// is registered. It goes out on the calling thread, before the posted listener calls
			// have run.
			NotificationCenter.getInstance().postNotificationWithObject("program_download_finish", id);
		}
	}

	@Override
	public void onDownloadDelete(final long id) {
		if(m_dataChangedListeners != null && m_dataChangedListeners.size() > 0)
		{
			for (final OnDownloadDataChangedListener onDownloadDataChangedListener:m_dataChangedListeners) {
				if(onDownloadDataChangedListener != null)
				{
					ThreadUtils.MainHandler.post(new Runnable()
					{
						@Override
						public void run()
						{
							onDownloadDataChangedListener.onDownloadDelete(id);
						}
					});
				}
			}
		}
	}

	public Cursor getJockeyGroupCursor() {
		// Joins downloads to users on the jockey id and keeps rows whose download_status is 8. It
		// returns one row per jockey with that jockey's download count, newest last_modify_time
		// first.
		String sb = "Select Count(downloads.jockey) , _id , users.*  From downloads , users Where downloads.jockey = users.id AND download_status = 8 Group By jockey Order By last_modify_time DESC ";
		LogUtils.debug("sql = %s", sb);
		return getStorage().rawQuery(sb);
	}
}
