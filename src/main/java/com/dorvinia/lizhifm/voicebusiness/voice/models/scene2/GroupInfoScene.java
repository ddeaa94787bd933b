/*
 * Fetches group information for a radio, special or named group and writes the result into local
 * storage. The constructor reads the locally stored stamp so the request can carry it.
 * getSceneType copies the id, stamp and name into the request and dispatches it. On rcode 0,
 * onResponse branches on the response type to update users, specials and the group table, and
 * posts a change notification for radios. endCallback is called in every case.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.scene2;

import com.dorvinia.lizhifm.common.base.models.bean.Radio;
import com.dorvinia.lizhifm.common.base.models.storage.GroupEntity;
import com.dorvinia.lizhifm.common.base.models.storage.GroupStorage;
import com.dorvinia.lizhifm.common.base.models.storage.SpecialDao;
import com.dorvinia.lizhifm.common.base.models.storage.UserStorage;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZRadioOptionsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene.RequestRadioGroupInfoScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest.RadioGroupInfoRequest;

public class GroupInfoScene extends NetScene implements ResponseHandle {

	private long groupId;
	private String groupName;
	/**
	 * Stays 0 when no stored group of type 0 exists for the id, so the first request for an
	 * unknown group carries stamp 0.
	 */
	private int groupStamp;
	public RequestRadioGroupInfoScene model =new RequestRadioGroupInfoScene ();

	/**
	 * @param iGroupId 电台ID/专辑Id
     */
	public GroupInfoScene(long iGroupId, String groupName) {
        groupId = iGroupId;

        // Only type 0 is looked up; a group stored under another type does not supply the stamp.
        GroupEntity groupEntity = GroupStorage.getInstance().getGroupByIdAndType(groupId, 0);
        if (groupEntity != null) {
            groupStamp = groupEntity.stamp;
        }

        this.groupName = groupName;

        LogUtils.debug("ITGroupInfoScene groupId:%s,groupStamp:%s", groupId, groupStamp);
	}

	@Override
	public int getSceneType() {
        RadioGroupInfoRequest request = (RadioGroupInfoRequest) model.buildRequest();
        request.groupId = groupId;
        // The stored stamp travels in the request's groupType field, and the name travels in
        // groupExId.
        request.groupType = groupStamp;
        request.groupExId = groupName;
		return dispatch(model, this);
	}

	@Override
	public int getCmdId() {
		return model.getOP();
	}

	@Override
	public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp Ire) {

		LogUtils.info("ITGroupInfoScene onResponse: errType = %s, errCode = %s, errMsg = %s, packet = %s", errType,
				errCode, errMsg, Ire);
		if (errType == 0 && Ire != null) {
			// The decoded body is read from the model; the Ire argument only decides whether this
			// branch runs.
			final LZRadioOptionsPtlbuf.ResponseGroupInfo response = ((com.dorvinia.lizhifm.voicebusiness.voice.models.network.GroupInfoScene) model.buildResponse()).pbResponse;
			if (response != null && response.hasRcode()) {
				switch (response.getRcode()) {
				// 请求成功
				case 0:
					int retpye = response.getType();
					// This local shadows the field and holds the server's new timestamp, which is
					// the value saved below.
					int groupStamp = response.getTimeStamp();
					LogUtils.debug("ITGroupInfoScene onResponse groupStamp = %s,type=%s", groupStamp, retpye);

					switch (retpye) {
					// Type 3 is a radio. Its jockeys are stored first, then its id and name with
					// the new stamp, and then observers keyed by the radio id are notified.
					case 3:
						if (response.hasRadio()) {
							LZModelsPtlbuf.radio r = response.getRadio();
                            if ( r != null) {
                                if (r.getJockeysCount() > 0) {
                                    UserStorage.getInstance().replaceUsers(r.getJockeysList());
                                }

                                GroupStorage.getInstance().replaceGroupFields(r.getId(), r.getName(), groupStamp,
                                        0, 0, 0, false);
                                NotificationCenter.getInstance().postNotificationWithObject(
                                        Radio.notificationKey(r.getId()), Long.valueOf(r.getId()));
                            }
                        }

						break;
					// Type 4 is a special. It is saved whole, and its title is recorded as the
					// group name.
					case 4:
						if (response.hasSpecial()) {
							LZModelsPtlbuf.special spec = response.getSpecial();
                            SpecialDao.getInstance().saveSpecialProto(spec);
                            GroupStorage.getInstance().replaceGroupFields(spec.getId(), spec.getTitle(), groupStamp,
                                    0, 0, 0, false);
                        }
						break;
					// Type 5 returns only a name, so the group is keyed by the id this scene asked
					// for rather than by an id from the response. Any other type, or any rcode
					// other than 0, leaves storage untouched.
					case 5:
						if (response.hasName()){
							String title = response.getName();
                            LogUtils.debug("groupId = %s, title = %s, timeStamp = %s", groupId, title, groupStamp);
                            GroupStorage.getInstance().replaceGroupFields(groupId, title, groupStamp,
                                    0, 0, 0, false);
                        }
						break;
					}
					break;
				}
			}
		}
		// Called after any storage updates, so listeners see the refreshed tables.
		endCallback.end(errType, errCode, errMsg, this);
	}
}
