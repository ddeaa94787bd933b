/*
 * Encodes a rating of an online-service session: score and the common head are always sent, while
 * tags, operatorId and evaluationId are added only when they carry a value.
 */
package com.dorvinia.lizhifm.messagebusiness.message.network.scene.clientpackets;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;

import java.util.List;

public class SendOnlineServiceEvaluationScene extends BaseClientPacket
{
  public long evaluationId;
  public long operatorId;
  public List<String> tags;
  public int score;

  @Override
  public byte[] write()
  {
    LZCommonBusinessPtlbuf.RequestSendOnlineServiceEvaluation.Builder localBuilder = LZCommonBusinessPtlbuf.RequestSendOnlineServiceEvaluation.newBuilder();
    localBuilder.setHead(RequestHeaders.buildHead());
    // score is set unconditionally, so a score of 0 is sent explicitly.
    localBuilder.setScore(this.score);
    // optional fields are only sent when set
    if ((this.tags != null) && (this.tags.size() > 0))
      localBuilder.addAllTags(this.tags);
    // An id of 0 or below counts as absent; for example, operatorId 0 leaves that field out, while
    // 42 sends it.
    if (this.operatorId > 0L)
      localBuilder.setOperatorId(this.operatorId);
    if (this.evaluationId > 0L)
      localBuilder.setEvaluationId(this.evaluationId);
    return localBuilder.build().toByteArray();
  }
}
