package com.dorvinia.lizhifm.protocol;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LZAdPtlbuf {

  public interface ResponseThirdAdDataOrBuilder extends
      MessageLiteOrBuilder {
    
    boolean hasRcode();
    int getRcode();
    
    List<LZModelsPtlbuf.thirdAd> 
        getThirdAdsList();
    LZModelsPtlbuf.thirdAd getThirdAds(int index);
    int getThirdAdsCount();
    
    List<Long> getUnavailableAdIdsList();
    int getUnavailableAdIdsCount();
    long getUnavailableAdIds(int index);
  }
  /**
   * <pre>
   * 第三方广告返回数据
   * </pre>
   */
  public static final class ResponseThirdAdData extends
      GeneratedMessageLite   implements ResponseThirdAdDataOrBuilder {
    private static final long serialVersionUID = 0L;
    // Use ResponseThirdAdData.newBuilder() to construct.
    private ResponseThirdAdData(GeneratedMessageLite.Builder builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private ResponseThirdAdData(boolean noInit) { this.unknownFields = ByteString.EMPTY; }
    
    private static final ResponseThirdAdData defaultInstance;
    public static ResponseThirdAdData getDefaultInstance() {
      return defaultInstance;
    }
    
    public ResponseThirdAdData getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    private final ByteString unknownFields;
    /**
     * Parses the stream into a new message. Repeated fields start as the shared empty lists from
     * initFields and get their own list only when a first element arrives.
     */
    private ResponseThirdAdData(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      initFields();
      int mutable_bitField0_ = 0;
      ByteString.Output unknownFieldsOutput =
          ByteString.newOutput();
      CodedOutputStream unknownFieldsCoder =
          CodedOutputStream.newInstance(unknownFieldsOutput);
      try {
        boolean done = false;
        while (!done) {
          int tag = input.a();
          // Putting the default label first does not change matching. Java still tries every case
          // constant before falling back to default.
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              if (!parseUnknownField(input, unknownFieldsCoder, extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 8: {
              bitField0_ |= 0x00000001;
              rcode_ = input.g();
              break;
            }
            case 18: {
              // Bit 2 of mutable_bitField0_ records that thirdAds_ already has its own ArrayList.
              // Without this check, every element would start a new list and drop the earlier
              // ones.
              if (!((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
                thirdAds_ = new ArrayList<LZModelsPtlbuf.thirdAd>();
                mutable_bitField0_ |= 0x00000002;
              }
              thirdAds_.add(input.readMessage(LZModelsPtlbuf.thirdAd.PARSER, extensionRegistry));
              break;
            }
            case 24: {
              if (!((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
                unavailableAdIds_ = new ArrayList<Long>();
                mutable_bitField0_ |= 0x00000004;
              }
              unavailableAdIds_.add(input.f());
              break;
            }
            // Tag 26 is the packed form of field 3 and tag 24 is the unpacked form. Both append to
            // the same list, so a stream that mixes the two forms keeps every id in arrival order.
            case 26: {
              // packed form of unavailableAdIds
              int length = input.d(input.t());
              if (!((mutable_bitField0_ & 0x00000004) == 0x00000004) && input.y() > 0) {
                unavailableAdIds_ = new ArrayList<Long>();
                mutable_bitField0_ |= 0x00000004;
              }
              while (input.y() > 0) {
                unavailableAdIds_.add(input.f());
              }
              input.e(length);
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // The partly filled message travels with the exception so that callers such as
        // mergeFromStream can still merge what was read.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // This runs even when parsing fails, so the unfinished message handed out with the
        // exception also holds read-only lists.
        if (((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
          thirdAds_ = Collections.unmodifiableList(thirdAds_);
        }
        if (((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
          unavailableAdIds_ = Collections.unmodifiableList(unavailableAdIds_);
        }
        try {
          unknownFieldsCoder.flush();
        } catch (IOException e) {
        } finally {
          // unknownFields is set even if flushing throws, so the field is always assigned once the
          // constructor leaves this block.
          unknownFields = unknownFieldsOutput.toByteString();
        }
        makeExtensionsImmutable();
      }
    }
    public static Parser<ResponseThirdAdData> PARSER =
        new AbstractParser<ResponseThirdAdData>() {
      public ResponseThirdAdData parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new ResponseThirdAdData(input, extensionRegistry);
      }
    };
    
    @Override
    public Parser<ResponseThirdAdData> getParserForType() {
      return PARSER;
    }
    
    private int bitField0_;
    public static final int RCODE_FIELD_NUMBER = 1;
    private int rcode_;
    public boolean hasRcode() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public int getRcode() {
      return rcode_;
    }
    
    public static final int THIRDADS_FIELD_NUMBER = 2;
    private List<LZModelsPtlbuf.thirdAd> thirdAds_;
    public List<LZModelsPtlbuf.thirdAd> getThirdAdsList() {
      return thirdAds_;
    }
    public List<? extends LZModelsPtlbuf.thirdAdOrBuilder> 
        getThirdAdsOrBuilderList() {
      return thirdAds_;
    }
    public int getThirdAdsCount() {
      return thirdAds_.size();
    }
    public LZModelsPtlbuf.thirdAd getThirdAds(int index) {
      return thirdAds_.get(index);
    }
    public LZModelsPtlbuf.thirdAdOrBuilder getThirdAdsOrBuilder(
        int index) {
      return thirdAds_.get(index);
    }
    
    public static final int UNAVAILABLEADIDS_FIELD_NUMBER = 3;
    private List<Long> unavailableAdIds_;
    public List<Long>
        getUnavailableAdIdsList() {
      return unavailableAdIds_;
    }
    public int getUnavailableAdIdsCount() {
      return unavailableAdIds_.size();
    }
    public long getUnavailableAdIds(int index) {
      return unavailableAdIds_.get(index);
    }
    
    private void initFields() {
      rcode_ = 0;
      thirdAds_ = Collections.emptyList();
      unavailableAdIds_ = Collections.emptyList();
    }
    /**
     * -1 means not yet computed, 1 means initialized and 0 means not initialized. This message has
     * no required fields, so the first call always stores 1.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;
      
      memoizedIsInitialized = 1;
      return true;
    }
    
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Filling the memoized size first means later size lookups during the write reuse the cached
      // value.
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.a(1, rcode_);
      }
      for (int i = 0; i < thirdAds_.size(); i++) {
        output.b(2, thirdAds_.get(i));
      }
      for (int i = 0; i < unavailableAdIds_.size(); i++) {
        output.b(3, unavailableAdIds_.get(i));
      }
      output.c(unknownFields);
    }
    
    private int memoizedSerializedSize = -1;
    /**
     * The message cannot change after construction, so once the size has been computed it is
     * cached and returned on every later call.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
      
      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream
          .e(1, rcode_);
      }
      for (int i = 0; i < thirdAds_.size(); i++) {
        size += CodedOutputStream
          .e(2, thirdAds_.get(i));
      }
      {
        int dataSize = 0;
        for (int i = 0; i < unavailableAdIds_.size(); i++) {
          dataSize += CodedOutputStream
            .g(unavailableAdIds_.get(i));
        }
        size += dataSize;
        // Field 3 is written unpacked, one tag per element, and tag 24 fits in one byte. For
        // example, three ids whose values take 1, 2 and 5 bytes give 8 data bytes plus 3 tag
        // bytes, 11 in all.
        size += 1 * getUnavailableAdIdsList().size();
      }
      size += unknownFields.size();
      memoizedSerializedSize = size;
      return size;
    }
    
    @Override
    protected Object writeReplace() throws ObjectStreamException {
      return super.writeReplace();
    }
    
    public static ResponseThirdAdData parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static ResponseThirdAdData parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static ResponseThirdAdData parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static ResponseThirdAdData parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static ResponseThirdAdData parseFrom(InputStream input)
        throws IOException {
      return PARSER.parseFrom(input);
    }
    public static ResponseThirdAdData parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    public static ResponseThirdAdData parseDelimitedFrom(InputStream input)
        throws IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static ResponseThirdAdData parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static ResponseThirdAdData parseFrom(CodedInputStream input)
        throws IOException {
      return PARSER.parseFrom(input);
    }
    public static ResponseThirdAdData parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(ResponseThirdAdData prototype) {
      return newBuilder().mergeFromData(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    public static final class Builder extends
        GeneratedMessageLite.Builder<ResponseThirdAdData, Builder>
       implements ResponseThirdAdDataOrBuilder {
      // Construct using com.dorvinia.lizhifm.protocol.LZAdPtlbuf.ResponseThirdAdData.newBuilder()
      private Builder() {
        initBuilder();
      }
      
      private void initBuilder() {
      }
      
      private static Builder create() {
        return new Builder();
      }
      
      @Override
      public Builder clear() {
        return clearFields();
      }
      
      /**
       * super.clear() runs first, then each field returns to its default and its bit is cleared. A
       * cleared list is the shared empty list again, so the next add makes a fresh copy.
       */
      public Builder clearFields() {
        super.clear();
        rcode_ = 0;
        bitField0_ = (bitField0_ & ~0x00000001);
        thirdAds_ = Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000002);
        unavailableAdIds_ = Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000004);
        return this;
      }
      
      @Override
      public Builder clone() {
        // buildUnchecked freezes this builder's lists, so the clone and this builder share them
        // until either side copies on its next change.
        return create().mergeFromData(buildUnchecked());
      }
      
      @Override
      public ResponseThirdAdData getDefaultInstanceForType() {
        return defaultInstance();
      }
      
      public ResponseThirdAdData defaultInstance() {
        return ResponseThirdAdData.getDefaultInstance();
      }
      
      public ResponseThirdAdData build() {
        ResponseThirdAdData result = buildUnchecked();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      @Override
      public ResponseThirdAdData buildPartial() {
        return buildUnchecked();
      }
      /**
       * rcode_ is always copied, but the result reports hasRcode only when bit 1 was set here.
       */
      public ResponseThirdAdData buildUnchecked() {
        ResponseThirdAdData result = new ResponseThirdAdData(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.rcode_ = rcode_;
        // The list is wrapped and its mutable bit cleared before the message receives it. Later
        // changes through this builder then copy the list instead of altering the built message.
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
          thirdAds_ = Collections.unmodifiableList(thirdAds_);
          bitField0_ = (bitField0_ & ~0x00000002);
        }
        result.thirdAds_ = thirdAds_;
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
          unavailableAdIds_ = Collections.unmodifiableList(unavailableAdIds_);
          bitField0_ = (bitField0_ & ~0x00000004);
        }
        result.unavailableAdIds_ = unavailableAdIds_;
        result.bitField0_ = to_bitField0_;
        return result;
      }
      
      @Override
      public Builder mergeFrom(ResponseThirdAdData other) {
        return mergeFromData(other);
      }
      
      /**
       * A merge with the default instance changes nothing. rcode_ is replaced only when the other
       * message has it set. Repeated fields are appended, and unknown fields are concatenated.
       */
      public Builder mergeFromData(ResponseThirdAdData other) {
        if (other == ResponseThirdAdData.getDefaultInstance()) return this;
        if (other.hasRcode()) {
          setRcode(other.getRcode());
        }
        if (!other.thirdAds_.isEmpty()) {
          // When this list is empty, the other message's read-only list is taken over directly.
          // The mutable bit is cleared so that any later add copies the list first.
          if (thirdAds_.isEmpty()) {
            thirdAds_ = other.thirdAds_;
            bitField0_ = (bitField0_ & ~0x00000002);
          } else {
            ensureThirdAdsIsMutable();
            thirdAds_.addAll(other.thirdAds_);
          }
        }
        if (!other.unavailableAdIds_.isEmpty()) {
          if (unavailableAdIds_.isEmpty()) {
            unavailableAdIds_ = other.unavailableAdIds_;
            bitField0_ = (bitField0_ & ~0x00000004);
          } else {
            ensureUnavailableAdIdsIsMutable();
            unavailableAdIds_.addAll(other.unavailableAdIds_);
          }
          
        }
        setUnknownFields(getUnknownFields().concat(other.unknownFields));
        return this;
      }
      
      public final boolean isInitialized() {
        return true;
      }
      
      @Override
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return mergeFromStream(input, extensionRegistry);
      }
      
      /**
       * If parsing fails, the portion read before the error is still merged into this builder, and
       * then the exception is rethrown.
       */
      public Builder mergeFromStream(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        ResponseThirdAdData parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (ResponseThirdAdData) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFromData(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;
      
      private int rcode_ ;
      public boolean hasRcode() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public int getRcode() {
        return rcode_;
      }
      public Builder setRcode(int value) {
        bitField0_ |= 0x00000001;
        rcode_ = value;
        
        return this;
      }
      
      private List<LZModelsPtlbuf.thirdAd> thirdAds_ = Collections.emptyList();
      /**
       * This is copy-on-write. A new ArrayList is made only when bit 2 is clear, that is, while
       * the current list is shared or read-only.
       */
      private void ensureThirdAdsIsMutable() {
        if (!((bitField0_ & 0x00000002) == 0x00000002)) {
          thirdAds_ = new ArrayList<LZModelsPtlbuf.thirdAd>(thirdAds_);
          bitField0_ |= 0x00000002;
         }
      }
      
      /**
       * The builder hands out a read-only view, so callers cannot change the list without going
       * through the builder.
       */
      public List<LZModelsPtlbuf.thirdAd> getThirdAdsList() {
        return Collections.unmodifiableList(thirdAds_);
      }
      public int getThirdAdsCount() {
        return thirdAds_.size();
      }
      public LZModelsPtlbuf.thirdAd getThirdAds(int index) {
        return thirdAds_.get(index);
      }
      
      private List<Long> unavailableAdIds_ = Collections.emptyList();
      private void ensureUnavailableAdIdsIsMutable() {
        if (!((bitField0_ & 0x00000004) == 0x00000004)) {
          unavailableAdIds_ = new ArrayList<Long>(unavailableAdIds_);
          bitField0_ |= 0x00000004;
         }
      }
      
      public List<Long>
          getUnavailableAdIdsList() {
        return Collections.unmodifiableList(unavailableAdIds_);
      }
      public int getUnavailableAdIdsCount() {
        return unavailableAdIds_.size();
      }
      public long getUnavailableAdIds(int index) {
        return unavailableAdIds_.get(index);
      }
    }
    
    static {
      // The default instance is built through the no-parse constructor with empty unknown fields
      // and bitField0_ at 0, so hasRcode is false on it.
      defaultInstance = new ResponseThirdAdData(true);
      defaultInstance.initFields();
    }
  }
  
}
