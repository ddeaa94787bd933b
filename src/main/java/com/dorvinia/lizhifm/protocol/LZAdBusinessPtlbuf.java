/*
 * Defines eight protocol-buffer lite message types, each with a builder and a read-only interface:
 * four requests carrying a nested head message plus int or string fields, and four responses
 * carrying int fields, three of them also carrying repeated sub-message lists. Incoming bytes go
 * through each type's static PARSER into a private stream constructor that loops over wire tags,
 * stores each recognised field with its presence bit, and re-encodes every other field into a raw
 * unknown-field buffer. Outgoing, writeTo primes the memoised size and then emits only fields
 * whose presence bit is set, in field-number order, followed by the saved unknown bytes. Builders
 * gather values through setters and merges, and buildUnchecked copies values and presence bits
 * into a new message. A per-type default instance is created once in a static block, and merges
 * compare against it by identity.
 */
package com.dorvinia.lizhifm.protocol;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLite;
import com.google.protobuf.ExtensionRegistryLite;

import java.io.IOException;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds no state of its own and declares no members besides the nested message, builder and
 * interface types below.
 */
public final class LZAdBusinessPtlbuf {
 /**
  * Request message with five fields: a nested head message in field 1, int32 values in fields 2, 4
  * and 5, and a string in field 3. Each field's presence is one bit of bitField0_, from 0x01 for
  * field 1 up to 0x10 for field 5. Only fields whose bit is set are written or counted in the
  * size, so an unset field and a field explicitly set to its default differ on the wire.
  */
 public static final class RequestSplashAdPreloadData extends
    GeneratedMessageLite implements RequestSplashAdPreloadDataOrBuilder {
    /**
     * Wire field numbers. The parsing constructor matches tags built from them as number << 3 |
     * wire type, so field 1 as a length-delimited message is tag 10, and field 2 as a varint is
     * tag 16.
     */
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int TIMESTAMP_FIELD_NUMBER = 2;
    public static final int MODEL_FIELD_NUMBER = 3;
    public static final int SCREENWIDTH_FIELD_NUMBER = 4;
    public static final int SCREENHEIGHT_FIELD_NUMBER = 5;
    private static final long serialVersionUID = 0L;
    
    /**
     * Parser behind every static parseFrom and parseDelimitedFrom overload and behind the
     * builder's mergeFromStream; parsePartialFrom calls the private stream constructor directly,
     * so parsing fills a message without going through a builder.
     */
    public static com.google.protobuf.Parser<RequestSplashAdPreloadData> PARSER = new
        com.google.protobuf.AbstractParser<RequestSplashAdPreloadData>() {
      @Override
      public RequestSplashAdPreloadData parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new RequestSplashAdPreloadData(input, extensionRegistry);
      }
    };

    /**
     * Lets library code that holds only a MessageLite reach the same PARSER instance for this
     * type.
     */
    @Override
    public com.google.protobuf.Parser<RequestSplashAdPreloadData> getParserForType() {
      return PARSER;
    }

    /**
     * Presence bits for the message: 0x01 head, 0x02 timeStamp, 0x04 model, 0x08 screenWidth, 0x10
     * screenHeight. It is set only by buildUnchecked and by the parsing constructor; a field whose
     * bit is clear still holds its default value and is skipped by writeTo.
     */
    private int bitField0_;
    private LZModelsPtlbuf.head head_;
    private int timeStamp_;
        
    /**
     * Holds either a String or a ByteString. Parsing stores the raw bytes, and getModel and
     * getModelBytes swap in the other form on demand, so the object's class changes over the
     * message's life while the bytes it stands for stay the same.
     */
    private Object model_;
    private int screenWidth_;
    private int screenHeight_;
    
    public boolean hasHead() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public LZModelsPtlbuf.head getHead() {
      return head_;
    }
    public boolean hasTimeStamp() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public int getTimeStamp() {
      return timeStamp_;
    }
    
	public boolean hasModel() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * Decodes stored bytes as UTF-8 on the first call. The decoded String replaces the bytes only
     * when they are valid UTF-8; otherwise the ByteString is kept so getModelBytes and writeTo
     * still produce exactly the bytes that arrived, and this method redoes the lossy decoding on
     * each call.
     */
    public String getModel() {
      Object ref = model_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
    	
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
        	model_ = s;
        }
        return s;
      }
    }
    /**
     * Encodes a String value to UTF-8 once and keeps the ByteString in its place, so
     * getSerializedSize and writeTo, which both call this, do not encode twice.
     */
    public com.google.protobuf.ByteString getModelBytes() {
      Object ref = model_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8((String) ref);
        model_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    
    public boolean hasScreenWidth() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    public int getScreenWidth() {
      return screenWidth_;
    }
    
	public boolean hasScreenHeight() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    public int getScreenHeight() {
      return screenHeight_;
    }
    
    /**
     * Sets each field to its protocol default: the shared default head, zero for the ints and the
     * empty string for model. It runs for the default instance and at the start of the parsing
     * constructor, so any field absent from the input reads as its default.
     */
    private void initFields() {
      head_ = LZModelsPtlbuf.head.getDefaultInstance();
      timeStamp_ = 0;
      model_ = "";
      screenWidth_ = 0;
      screenHeight_ = 0;
    }
    /**
     * -1 means not yet computed. Only 1 is ever stored by the code below.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * No field of this type is required, so the first call caches 1 and every call returns true;
     * build() and the library's checked parseFrom therefore never reject a message of this type
     * for missing fields.
     */
    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) {
        return true;
      }
      if (isInitialized == 0) {
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }

    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Computes and caches this message's size, and through computeMessageSize the nested head's
      // size, before writing starts; writeMessage uses that cached head size as its length prefix.
      getSerializedSize();
      // Fields go out in ascending field-number order, each guarded by its presence bit, matching
      // what getSerializedSize counted.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeMessage(1, head_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeInt32(2, timeStamp_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeBytes(3, getModelBytes());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeInt32(4, screenWidth_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeInt32(5, screenHeight_);
      }
      // Unknown fields captured during parsing are appended unchanged, so fields this class does
      // not recognise survive a parse and reserialise round trip.
      output.writeRawBytes(unknownFields);
    }

    /**
     * -1 marks the size as not yet computed. The cache is never reset, which relies on field
     * values not changing after construction; the String-to-ByteString swap in model_ keeps the
     * same bytes and so the same size.
     */
    private int memoizedSerializedSize = -1;
    /**
     * Sums tag plus value size for each present field. Example: with only timeStamp = 1 and
     * screenWidth = 720 set, field 2 costs 1 tag byte and 1 varint byte, field 4 costs 1 tag byte
     * and 2 varint bytes because 720 needs 10 bits, giving 5 bytes plus any unknown bytes. A
     * negative int32 is encoded as a 10-byte varint, so such a field costs 11 bytes.
     */
    @Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, head_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(2, timeStamp_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(3, getModelBytes());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(4, screenWidth_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(5, screenHeight_);
      }
      size += unknownFields.size();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Java serialization hook that returns whatever GeneratedMessageLite substitutes for this
     * object when it is written to an ObjectOutputStream.
     */
    @Override
	protected Object writeReplace() throws ObjectStreamException {
		return super.writeReplace();
	}

	/**
	 * Each parseFrom overload delegates to PARSER; malformed bytes raise
	 * InvalidProtocolBufferException, and the initialization check the library applies afterwards
	 * always passes for this type.
	 */
	public static RequestSplashAdPreloadData parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static RequestSplashAdPreloadData parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static RequestSplashAdPreloadData parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static RequestSplashAdPreloadData parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static RequestSplashAdPreloadData parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static RequestSplashAdPreloadData parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix and then exactly that many bytes, so several messages can be
     * read back to back from one stream; it returns null when the stream is already at its end.
     */
    public static RequestSplashAdPreloadData parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static RequestSplashAdPreloadData parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static RequestSplashAdPreloadData parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static RequestSplashAdPreloadData parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * Starts a builder with every field absent and at its default value.
     */
    public static RequestSplashAdPreloadDataBuilder newBuilder() { return RequestSplashAdPreloadDataBuilder.create(); }
    @Override
    public RequestSplashAdPreloadDataBuilder newBuilderForType() { return newBuilder(); }
    /**
     * Copies each present field of prototype into a fresh builder; since the new builder has no
     * head yet, mergeHead simply stores the prototype's head.
     */
    public static RequestSplashAdPreloadDataBuilder newBuilder(RequestSplashAdPreloadData prototype) {
      return newBuilder().mergeFromMessage(prototype);
    }
    @Override
    public RequestSplashAdPreloadDataBuilder toBuilder() { return newBuilder(this); }
    
    /**
     * Mutable counterpart that keeps its own copy of each field and its own bitField0_ with the
     * same bit layout as the message. It implements the read interface, so code that only reads
     * can take either a builder or a built message.
     */
    public static final class RequestSplashAdPreloadDataBuilder extends
        GeneratedMessageLite.Builder
        implements RequestSplashAdPreloadDataOrBuilder {
	  private RequestSplashAdPreloadDataBuilder() {
        init();
      }

      /**
       * Has nothing to set up; the builder's fields already start at their declared defaults.
       */
      private void init() {
      }

      private static RequestSplashAdPreloadDataBuilder create() {
    	  RequestSplashAdPreloadDataBuilder builder = new RequestSplashAdPreloadDataBuilder();
        return builder;
      }


      /**
       * Entry point for library code merging a message of this type; the cast throws
       * ClassCastException for any other message class.
       */
      @Override
      public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite other) {
        return mergeFromMessage((RequestSplashAdPreloadData) other);
      }


      /**
       * Routes the library's stream merge to mergeFromStream so fields read before a parse error
       * are still kept.
       */
      @Override
      public com.google.protobuf.AbstractMessageLite.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return mergeFromStream(input, extensionRegistry);
      }

      /**
       * Skips the initialization check; with no required fields the result is the same as build()
       * would give.
       */
      @Override
      public MessageLite buildPartial() {
        return buildUnchecked();
      }



      /**
       * Returns each field to its default and clears its presence bit after super.clear() resets
       * the base builder's state, so a cleared builder builds a message with no fields set.
       */
      public RequestSplashAdPreloadDataBuilder clear() {
        super.clear();
        head_ = LZModelsPtlbuf.head.getDefaultInstance();
        bitField0_ = (bitField0_ & ~0x00000001);
        timeStamp_ = 0;
        bitField0_ = (bitField0_ & ~0x00000002);
        model_ = "";
        bitField0_ = (bitField0_ & ~0x00000004);
        screenWidth_ = 0;
        bitField0_ = (bitField0_ & ~0x00000008);
        screenHeight_ = 0;
        bitField0_ = (bitField0_ & ~0x00000010);
        return this;
      }


      @Override
      public RequestSplashAdPreloadDataBuilder clone() {
        // Snapshots the current state into a message and merges that into a new builder, so the
        // copy has the same values and presence bits and later changes to one builder don't show
        // in the other.
        return create().mergeFromMessage(buildUnchecked());
      }

      @Override
      public RequestSplashAdPreloadData getDefaultInstanceForType() {
        return RequestSplashAdPreloadData.getDefaultInstance();
      }

      /**
       * buildUnchecked followed by the initialization check, which always passes for this type, so
       * this never throws.
       */
      public RequestSplashAdPreloadData build() {
    	  RequestSplashAdPreloadData result = buildUnchecked();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Copies every value into the new message but carries over a presence bit only where it is
       * set here; an unset field thus keeps the builder's default value yet reads as absent and is
       * not serialised. The builder stays usable, and the message shares its head reference and
       * its String or ByteString model object.
       */
      public RequestSplashAdPreloadData buildUnchecked() {
    	  RequestSplashAdPreloadData result = new  RequestSplashAdPreloadData(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.head_ = head_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.timeStamp_ = timeStamp_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
            to_bitField0_ |= 0x00000004;
        }
        result.model_ = model_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
            to_bitField0_ |= 0x00000008;
          }
        result.screenWidth_ = screenWidth_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
            to_bitField0_ |= 0x00000010;
          }
        result.screenHeight_ = screenHeight_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      /**
       * Applies only the fields present in other: scalar fields and model overwrite, head is
       * combined through mergeHead, and other's unknown bytes are appended after this builder's.
       * Merging the default instance returns at once because it has no fields set and no unknown
       * bytes.
       */
      public RequestSplashAdPreloadDataBuilder mergeFromMessage(RequestSplashAdPreloadData other) {
        if (other == RequestSplashAdPreloadData.getDefaultInstance()) return this;
        if (other.hasHead()) {
          mergeHead(other.getHead());
        }
        if (other.hasTimeStamp()) {
          setTimeStamp(other.getTimeStamp());
        }
        if (other.hasModel()) {
            // Copies the raw String or ByteString object instead of calling getModel, so no UTF-8
            // decode happens here and invalid bytes pass through unchanged.
            bitField0_ |= 0x00000004;
            model_ = other.model_;
        }
        if (other.hasScreenWidth()) {
            setScreenWidth(other.getScreenWidth());
        }
        if (other.hasScreenHeight()) {
            setScreenHeight(other.getScreenHeight());
        }
        // ByteString.concat returns a new value, so the builder's unknown bytes grow without
        // changing other.
        this.setUnknownFields(this.getUnknownFields().concat(other.unknownFields));
        return this;
      }

      /**
       * Always true, matching the message side where no field is required.
       */
      @Override
      public final boolean isInitialized() {
        return true;
      }

      /**
       * Parses one whole message from input and merges it into this builder. If parsing fails, the
       * finally block still merges the fields read before the error and the exception then
       * propagates, so a failed call can leave the builder partly updated.
       */
      public RequestSplashAdPreloadDataBuilder mergeFromStream(
    		  com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
    	  RequestSplashAdPreloadData parsedMessage = null;
        try {
          parsedMessage = RequestSplashAdPreloadData.PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          // The exception carries the partly filled message that the parsing constructor attached
          // with setUnfinishedMessage; if none was attached this is null and nothing is merged.
          parsedMessage = (RequestSplashAdPreloadData) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFromMessage(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Same bit layout as the message's bitField0_; setters and merges raise bits and clear()
       * drops them.
       */
      private int bitField0_;

      private LZModelsPtlbuf.head head_ = LZModelsPtlbuf.head.getDefaultInstance();
      public boolean hasHead() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public LZModelsPtlbuf.head getHead() {
        return head_;
      }

      /**
       * Replaces any earlier head outright, unlike mergeHead; a null value is rejected before the
       * builder changes.
       */
      public RequestSplashAdPreloadDataBuilder setHead(LZModelsPtlbuf.head value) {
        if (value == null) {
          throw new NullPointerException();
        }
        head_ = value;

        bitField0_ |= 0x00000001;
        return this;
      }
 
      /**
       * When a non-default head is already present, builds a combined head through head's own
       * builder with value merged on top; otherwise value is stored as it is. The presence bit is
       * raised in both cases.
       */
      public RequestSplashAdPreloadDataBuilder mergeHead(LZModelsPtlbuf.head value) {
        if (((bitField0_ & 0x00000001) == 0x00000001) &&
            head_ != LZModelsPtlbuf.head.getDefaultInstance()) {
          head_ =
        		  LZModelsPtlbuf.head.newBuilder(head_).mergeFrom(value).buildPartial();
        } else {
          head_ = value;
        }

        bitField0_ |= 0x00000001;
        return this;
      }

      private int timeStamp_ ;
      public boolean hasTimeStamp() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public int getTimeStamp() {
        return timeStamp_;
      }
      /**
       * Any int is accepted. Setting 0 still raises the presence bit, so an explicit zero is
       * written to the wire while an unset timeStamp is not.
       */
      public RequestSplashAdPreloadDataBuilder setTimeStamp(int value) {
        bitField0_ |= 0x00000002;
        timeStamp_ = value;

        return this;
      }
      
      /**
       * Starts as the empty String; it holds a ByteString only after a merge copies one from a
       * parsed message or getModelBytes converts it.
       */
      private Object model_ = "";
      public boolean hasModel() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      /**
       * Same lazy decode as the message's getModel, testing for the ByteString case first; invalid
       * UTF-8 is never cached as a String.
       */
      public String getModel() {
        Object ref = model_;
        if (!(ref instanceof String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
           model_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }
      public com.google.protobuf.ByteString getModelBytes() {
        Object ref = model_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8((String) ref);
          model_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      /**
       * Rejects null before touching the builder; the String is stored as given and encoded to
       * UTF-8 only when bytes are requested.
       */
      public RequestSplashAdPreloadDataBuilder setModel(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000004;
        model_ = value;
        return this;
      }
      
      private int screenWidth_ ;
      public boolean hasScreenWidth() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      public int getScreenWidth() {
        return screenWidth_;
      }
      /**
       * Raises bit 0x08 for any value, including 0 and negatives; a negative width is written as a
       * 10-byte varint.
       */
      public RequestSplashAdPreloadDataBuilder setScreenWidth(int value) {
        bitField0_ |= 0x00000008;
        screenWidth_ = value;

        return this;
      }
      
      private int screenHeight_ ;
      public boolean hasScreenHeight() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      public int getScreenHeight() {
        return screenHeight_;
      }
      public RequestSplashAdPreloadDataBuilder setScreenHeight(int value) {
        bitField0_ |= 0x00000010;
        screenHeight_ = value;

        return this;
      }
     
    }
    /**
     * Shared message with every field at its default and no presence bits; getDefaultInstance
     * returns it, and mergeFromMessage compares against it by reference.
     */
    private static final RequestSplashAdPreloadData defaultInstance;
    static {
      // The noInit constructor sets only the empty unknown-field buffer, leaving head_ and model_
      // null, so initFields has to run next to give them their default values.
      defaultInstance = new RequestSplashAdPreloadData(true);
      defaultInstance.initFields();
    }
    private final com.google.protobuf.ByteString unknownFields;
    // Use RequestSplashAdPreloadData.newBuilder() to construct.
    private RequestSplashAdPreloadData(GeneratedMessageLite.Builder builder) {
      super(builder);
      // Takes the builder's unknown bytes as they are at build time; the remaining fields are
      // filled in by buildUnchecked right after this constructor returns.
      this.unknownFields = builder.getUnknownFields();
    }
    /**
     * Used only by the static block for the default instance; every other field stays at its Java
     * default until initFields runs.
     */
    private RequestSplashAdPreloadData(boolean noInit) { this.unknownFields = com.google.protobuf.ByteString.EMPTY; }

    public static RequestSplashAdPreloadData getDefaultInstance() {
      return defaultInstance;
    }

    public RequestSplashAdPreloadData getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    /**
     * Reads until readTag reports end of input or an end-group tag. Known tags: 10 is field 1 as a
     * length-delimited message, 16, 32 and 40 are fields 2, 4 and 5 as varints, and 26 is field 3
     * as length-delimited bytes.
     */
    private RequestSplashAdPreloadData(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      // Defaults are set before any tag is read, so fields missing from the input read as defaults
      // and a second occurrence of field 1 merges onto a real head.
      initFields();
      // Unknown fields are re-encoded into this in-memory buffer as they are met and then frozen
      // into unknownFields in the finally block.
      com.google.protobuf.ByteString.Output unknownFields = 
          com.google.protobuf.ByteString.newOutput();
      com.google.protobuf.CodedOutputStream unknownFieldsCodedOutput =
          com.google.protobuf.CodedOutputStream.newInstance(unknownFields);
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            // readTag returns 0 when the input is exhausted, which ends the loop.
            case 0:
              done = true;
              break;
            // Any other tag, including a known field number with an unexpected wire type, is
            // copied to the unknown buffer. parseUnknownField returns false for an end-group tag,
            // which also ends this message.
            default: {
              if (!parseUnknownField(input, unknownFieldsCodedOutput,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            // If field 1 appears more than once, the later head is merged onto the earlier one
            // through a builder instead of replacing it, following the protobuf rule for repeated
            // singular message fields.
            case 10: {
              LZModelsPtlbuf.head.Builder subBuilder = null;
              if (((bitField0_ & 0x00000001) == 0x00000001)) {
                subBuilder = head_.toBuilder();
              }
              head_ = input.readMessage(LZModelsPtlbuf.head.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(head_);
                head_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000001;
              break;
            }
            case 16: {
              bitField0_ |= 0x00000002;
              // If field 2 appears more than once, the last value read wins; the same holds for
              // the other int fields.
              timeStamp_ = input.readInt32();
              break;
            } 
            case 26: {
                // Kept as raw bytes; UTF-8 decoding is left to getModel, so invalid text does not
                // fail the parse.
                com.google.protobuf.ByteString bs = input.readBytes();
                bitField0_ |= 0x00000004;
                model_ = bs;
                break;
            }
            case 32: {
                bitField0_ |= 0x00000008;
                screenWidth_ = input.readInt32();
                break;
            } 
            case 40: {
                bitField0_ |= 0x00000010;
                screenHeight_ = input.readInt32();
                break;
            }    
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        // Attaches this partly filled message to the exception so mergeFromStream can still merge
        // what was read.
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        // Other I/O failures are rethrown as InvalidProtocolBufferException with the same message
        // and the partial result attached.
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        try {
          // Pushes buffered unknown-field bytes into the output before it is snapshot; this runs
          // on success and on failure alike.
          unknownFieldsCodedOutput.flush();
        } catch (java.io.IOException e) {
        // ignored; whatever was collected is still stored below
        } finally {
          this.unknownFields = unknownFields.toByteString();
        }
        makeExtensionsImmutable();
      }
    }
  }
 
 /**
  * Read-only view implemented by both the message and its builder, so callers can read fields and
  * check presence without caring which one they hold.
  */
 public interface RequestSplashAdPreloadDataOrBuilder
 extends com.google.protobuf.MessageLiteOrBuilder {

 boolean hasHead();
 LZModelsPtlbuf.head getHead();

 boolean hasTimeStamp();
 int getTimeStamp();
 
 boolean hasModel();
 String getModel();
 com.google.protobuf.ByteString
     getModelBytes();
 
 boolean hasScreenWidth();
 int getScreenWidth();
 
 boolean hasScreenHeight();
 int getScreenHeight();
}

 /**
  * Response message with int32 fields 1 and 2 and a repeated nested message in field 3. Only
  * fields 1 and 2 have presence bits; the repeated field has none and simply holds zero or more
  * elements.
  */
 public static final class ResponseSplashAdPreloadData extends
    GeneratedMessageLite implements ResponseSplashAdPreloadDataOrBuilder {
   
   public static final int RCODE_FIELD_NUMBER = 1;
   public static final int TIMESTAMP_FIELD_NUMBER = 2;
   public static final int ADPRELOADDATAS_FIELD_NUMBER = 3;
   private static final long serialVersionUID = 0L;
    
   public static com.google.protobuf.Parser<ResponseSplashAdPreloadData> PARSER = new
       com.google.protobuf.AbstractParser<ResponseSplashAdPreloadData>() {
     @Override
     public ResponseSplashAdPreloadData parsePartialFrom(
         com.google.protobuf.CodedInputStream input,
         com.google.protobuf.ExtensionRegistryLite extensionRegistry)
         throws com.google.protobuf.InvalidProtocolBufferException {
       return new ResponseSplashAdPreloadData(input, extensionRegistry);
     }
   };

   @Override
   public com.google.protobuf.Parser<ResponseSplashAdPreloadData> getParserForType() {
     return PARSER;
   }

   /**
    * Presence bits: 0x01 rcode, 0x02 timeStamp. The list never has a bit in the message, because
    * buildUnchecked and the parsing constructor copy only these two.
    */
   private int bitField0_;
   private int rcode_;
   public boolean hasRcode() {
     return ((bitField0_ & 0x00000001) == 0x00000001);
   }
   public int getRcode() {
     return rcode_;
   }
   private int timeStamp_;
   public boolean hasTimeStamp() {
     return ((bitField0_ & 0x00000002) == 0x00000002);
   }
   public int getTimeStamp() {
     return timeStamp_;
   }
   /**
    * After construction this is the shared empty list or an unmodifiable wrapper, so the getters
    * can hand it out directly without letting callers change the message.
    */
   private List<LZModelsPtlbuf.splashAdPreloadData> adPreloadDatas_;
   /**
    * Returns the stored list itself; it can't be modified, so no defensive copy is needed.
    */
   public List<LZModelsPtlbuf.splashAdPreloadData> getAdPreloadDatasList() {
     return adPreloadDatas_;
   }
   /**
    * The same list object, typed as the elements' read-only interface.
    */
   public List<? extends LZModelsPtlbuf.splashAdPreloadDataOrBuilder>
       getAdPreloadDatasOrBuilderList() {
     return adPreloadDatas_;
   }
   public int getAdPreloadDatasCount() {
     return adPreloadDatas_.size();
   }
   /**
    * Throws IndexOutOfBoundsException for an index outside 0 to count minus 1; on an empty list
    * every index fails.
    */
   public LZModelsPtlbuf.splashAdPreloadData getAdPreloadDatas(int index) {
     return adPreloadDatas_.get(index);
   }
   public LZModelsPtlbuf.splashAdPreloadDataOrBuilder getAdPreloadDatasOrBuilder(
       int index) {
     return adPreloadDatas_.get(index);
   }

   /**
    * Starts the list as the shared immutable empty list, so an instance without field-3 records
    * allocates no list.
    */
   private void initFields() {
     rcode_ = 0;
     timeStamp_ = 0;
     adPreloadDatas_ = Collections.emptyList();
   }
   private byte memoizedIsInitialized = -1;
   public final boolean isInitialized() {
     byte isInitialized = memoizedIsInitialized;
     if (isInitialized == 1) return true;
     if (isInitialized == 0) return false;

     memoizedIsInitialized = 1;
     return true;
   }

   public void writeTo(com.google.protobuf.CodedOutputStream output)
                       throws java.io.IOException {
     // Caches sizes before writing, including each element's size that writeMessage uses as its
     // length prefix.
     getSerializedSize();
     if (((bitField0_ & 0x00000001) == 0x00000001)) {
       output.writeInt32(1, rcode_);
     }
     if (((bitField0_ & 0x00000002) == 0x00000002)) {
       output.writeInt32(2, timeStamp_);
     }
     // Each element is written as its own field-3 record, tag 26 and a length prefix followed by
     // the element, in list order; an empty list writes nothing.
     for (int i = 0; i < adPreloadDatas_.size(); i++) {
       output.writeMessage(3, adPreloadDatas_.get(i));
     }
     output.writeRawBytes(unknownFields);
   }

   private int memoizedSerializedSize = -1;
   public int getSerializedSize() {
     int size = memoizedSerializedSize;
     if (size != -1) return size;

     size = 0;
     if (((bitField0_ & 0x00000001) == 0x00000001)) {
       size += com.google.protobuf.CodedOutputStream
         .computeInt32Size(1, rcode_);
     }
     if (((bitField0_ & 0x00000002) == 0x00000002)) {
       size += com.google.protobuf.CodedOutputStream
         .computeInt32Size(2, timeStamp_);
     }
     // Each element costs a tag byte, a length varint and the element's own size. Example: an
     // element of 130 bytes costs 1 + 2 + 130 = 133 bytes, since 130 needs two varint bytes.
     for (int i = 0; i < adPreloadDatas_.size(); i++) {
       size += com.google.protobuf.CodedOutputStream
         .computeMessageSize(3, adPreloadDatas_.get(i));
     }
     size += unknownFields.size();
     memoizedSerializedSize = size;
     return size;
   }

   @Override
	protected Object writeReplace() throws ObjectStreamException {
		return super.writeReplace();
	}

	public static ResponseSplashAdPreloadData parseFrom(
       com.google.protobuf.ByteString data)
       throws com.google.protobuf.InvalidProtocolBufferException {
     return PARSER.parseFrom(data);
   }
   public static ResponseSplashAdPreloadData parseFrom(
       com.google.protobuf.ByteString data,
       com.google.protobuf.ExtensionRegistryLite extensionRegistry)
       throws com.google.protobuf.InvalidProtocolBufferException {
     return PARSER.parseFrom(data, extensionRegistry);
   }
   public static ResponseSplashAdPreloadData parseFrom(byte[] data)
       throws com.google.protobuf.InvalidProtocolBufferException {
     return PARSER.parseFrom(data);
   }
   public static ResponseSplashAdPreloadData parseFrom(
       byte[] data,
       com.google.protobuf.ExtensionRegistryLite extensionRegistry)
       throws com.google.protobuf.InvalidProtocolBufferException {
     return PARSER.parseFrom(data, extensionRegistry);
   }
   public static ResponseSplashAdPreloadData parseFrom(java.io.InputStream input)
       throws java.io.IOException {
     return PARSER.parseFrom(input);
   }
   public static ResponseSplashAdPreloadData parseFrom(
       java.io.InputStream input,
       com.google.protobuf.ExtensionRegistryLite extensionRegistry)
       throws java.io.IOException {
     return PARSER.parseFrom(input, extensionRegistry);
   }
   public static ResponseSplashAdPreloadData parseDelimitedFrom(java.io.InputStream input)
       throws java.io.IOException {
     return PARSER.parseDelimitedFrom(input);
   }
   public static ResponseSplashAdPreloadData parseDelimitedFrom(
       java.io.InputStream input,
       com.google.protobuf.ExtensionRegistryLite extensionRegistry)
       throws java.io.IOException {
     return PARSER.parseDelimitedFrom(input, extensionRegistry);
   }
   public static ResponseSplashAdPreloadData parseFrom(
       com.google.protobuf.CodedInputStream input)
       throws java.io.IOException {
     return PARSER.parseFrom(input);
   }
   public static ResponseSplashAdPreloadData parseFrom(
       com.google.protobuf.CodedInputStream input,
       com.google.protobuf.ExtensionRegistryLite extensionRegistry)
       throws java.io.IOException {
     return PARSER.parseFrom(input, extensionRegistry);
   }

   public static ResponseSplashAdPreloadDataBuilder newBuilder() { return ResponseSplashAdPreloadDataBuilder.create(); }
   @Override
   public ResponseSplashAdPreloadDataBuilder newBuilderForType() { return newBuilder(); }
   /**
    * Fills a new builder from prototype; the builder's empty list adopts the prototype's list by
    * reference, so no elements are copied until the builder first changes the list.
    */
   public static ResponseSplashAdPreloadDataBuilder newBuilder(ResponseSplashAdPreloadData prototype) {
     return newBuilder().mergeFromMessage(prototype);
   }
   @Override
   public ResponseSplashAdPreloadDataBuilder toBuilder() { return newBuilder(this); }

   /**
    * Builder that adds copy-on-write handling for the list. In this builder, bit 0x04 of
    * bitField0_ means the list is a private ArrayList it may append to, not that the field is
    * present.
    */
   public static final class ResponseSplashAdPreloadDataBuilder extends
       GeneratedMessageLite.Builder
       implements ResponseSplashAdPreloadDataOrBuilder {
	   private ResponseSplashAdPreloadDataBuilder() {
       init();
     }

     private void init() {
     }

     private static ResponseSplashAdPreloadDataBuilder create() {
    	 ResponseSplashAdPreloadDataBuilder builder = new ResponseSplashAdPreloadDataBuilder();
       return builder;
     }


     @Override
     public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite other) {
       return mergeFromMessage((ResponseSplashAdPreloadData) other);
     }


     @Override
     public com.google.protobuf.AbstractMessageLite.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
       return mergeFromStream(input, extensionRegistry);
     }

     @Override
     public MessageLite buildPartial() {
       return buildUnchecked();
     }



     /**
      * Putting back the shared empty list and clearing bit 0x04 means the next change has to copy
      * the list first.
      */
     public ResponseSplashAdPreloadDataBuilder clear() {
       super.clear();
       rcode_ = 0;
       bitField0_ = (bitField0_ & ~0x00000001);
       timeStamp_ = 0;
       bitField0_ = (bitField0_ & ~0x00000002);
       adPreloadDatas_ = Collections.emptyList();
       bitField0_ = (bitField0_ & ~0x00000004);
       return this;
     }


     @Override
     public ResponseSplashAdPreloadDataBuilder clone() {
       // buildUnchecked freezes this builder's list as a side effect, so the clone and the
       // original then share one unmodifiable list, and each copies it before its next change.
       return create().mergeFromMessage(buildUnchecked());
     }

     @Override
     public ResponseSplashAdPreloadData getDefaultInstanceForType() {
       return ResponseSplashAdPreloadData.getDefaultInstance();
     }

     /**
      * buildUnchecked plus an initialization check that always passes for this type.
      */
     public ResponseSplashAdPreloadData build() {
    	 ResponseSplashAdPreloadData result = buildUnchecked();
       if (!result.isInitialized()) {
         throw newUninitializedMessageException(result);
       }
       return result;
     }

     /**
      * Copies both int fields and their presence bits, then hands the list over; the built message
      * holds only bits 0x01 and 0x02.
      */
     public ResponseSplashAdPreloadData buildUnchecked() {
    	 ResponseSplashAdPreloadData result = new ResponseSplashAdPreloadData(this);
       int from_bitField0_ = bitField0_;
       int to_bitField0_ = 0;
       if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
         to_bitField0_ |= 0x00000001;
       }
       result.rcode_ = rcode_;
       if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
         to_bitField0_ |= 0x00000002;
       }
       result.timeStamp_ = timeStamp_;
       // Tests the live bitField0_ because this step also clears bit 0x04: the private list is
       // wrapped unmodifiable and given to the message, and the builder keeps the same wrapper, so
       // a later change copies it instead of altering the built message.
       if (((bitField0_ & 0x00000004) == 0x00000004)) {
         adPreloadDatas_ = Collections.unmodifiableList(adPreloadDatas_);
         bitField0_ = (bitField0_ & ~0x00000004);
       }
       result.adPreloadDatas_ = adPreloadDatas_;
       result.bitField0_ = to_bitField0_;
       return result;
     }

     /**
      * Concatenates lists with this builder's elements first and lets other's present int fields
      * overwrite. Example: this builder holds [a] and other holds [b, c]; the result is [a, b, c].
      * With an empty list here, other's list is adopted by reference instead.
      */
     public ResponseSplashAdPreloadDataBuilder mergeFromMessage(ResponseSplashAdPreloadData other) {
       if (other == ResponseSplashAdPreloadData.getDefaultInstance()) return this;
       if (other.hasRcode()) {
         setRcode(other.getRcode());
       }
       if (other.hasTimeStamp()) {
         setTimeStamp(other.getTimeStamp());
       }
       if (!other.adPreloadDatas_.isEmpty()) {
         // Adopting other's list is safe because a message's list is unmodifiable; clearing bit
         // 0x04 records that it is shared and must be copied before any append.
         if (adPreloadDatas_.isEmpty()) {
           adPreloadDatas_ = other.adPreloadDatas_;
           bitField0_ = (bitField0_ & ~0x00000004);
         } else {
           ensureAdPreloadDatasIsMutable();
           // Appends after ensureAdPreloadDatasIsMutable has made sure the list is a private
           // ArrayList.
           adPreloadDatas_.addAll(other.adPreloadDatas_);
         }

       }
       // Appends other's unknown bytes after this builder's, keeping both in order.
       this.setUnknownFields(this.getUnknownFields().concat(other.unknownFields));
       return this;
     }

     @Override
     public final boolean isInitialized() {
       return true;
     }

     /**
      * Parses a whole message and merges it in; on a parse error the fields and list elements read
      * so far are still merged before the exception propagates.
      */
     public ResponseSplashAdPreloadDataBuilder mergeFromStream(
    		 com.google.protobuf.CodedInputStream input,
         com.google.protobuf.ExtensionRegistryLite extensionRegistry)
         throws java.io.IOException {
    	 ResponseSplashAdPreloadData parsedMessage = null;
       try {
         parsedMessage = ResponseSplashAdPreloadData.PARSER.parsePartialFrom(input, extensionRegistry);
       } catch (com.google.protobuf.InvalidProtocolBufferException e) {
         parsedMessage = (ResponseSplashAdPreloadData) e.getUnfinishedMessage();
         throw e;
       } finally {
         if (parsedMessage != null) {
           mergeFromMessage(parsedMessage);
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
     public ResponseSplashAdPreloadDataBuilder setRcode(int value) {
       bitField0_ |= 0x00000001;
       rcode_ = value;

       return this;
     }

     private int timeStamp_ ;
     public boolean hasTimeStamp() {
       return ((bitField0_ & 0x00000002) == 0x00000002);
     }
     public int getTimeStamp() {
       return timeStamp_;
     }
     public ResponseSplashAdPreloadDataBuilder setTimeStamp(int value) {
       bitField0_ |= 0x00000002;
       timeStamp_ = value;

       return this;
     }


     /**
      * Starts as the shared empty list with bit 0x04 clear, so the first change allocates an
      * ArrayList.
      */
     private List<LZModelsPtlbuf.splashAdPreloadData> adPreloadDatas_ =
       Collections.emptyList();
     /**
      * Copies the current list into a new ArrayList the first time a change is needed since it was
      * last shared, then raises bit 0x04; later calls do nothing until buildUnchecked or clear
      * drops the bit again.
      */
     private void ensureAdPreloadDatasIsMutable() {
       if (!((bitField0_ & 0x00000004) == 0x00000004)) {
         adPreloadDatas_ = new ArrayList<LZModelsPtlbuf.splashAdPreloadData>(adPreloadDatas_);
         bitField0_ |= 0x00000004;
        }
     }

     /**
      * Returns an unmodifiable view; callers can't append through it, and the view reflects later
      * changes to a list the builder already owns.
      */
     public List<LZModelsPtlbuf.splashAdPreloadData> getAdPreloadDatasList() {
       return Collections.unmodifiableList(adPreloadDatas_);
     }
     /**
      * Reads the current list size without copying; it works the same whether the list is shared
      * or private.
      */
     public int getAdPreloadDatasCount() {
       return adPreloadDatas_.size();
     }
     public LZModelsPtlbuf.splashAdPreloadData getAdPreloadDatas(int index) {
       return adPreloadDatas_.get(index);
     }

    }
   private static final ResponseSplashAdPreloadData defaultInstance;
   static {
     defaultInstance = new ResponseSplashAdPreloadData(true);
     defaultInstance.initFields();
   }
   private final com.google.protobuf.ByteString unknownFields;
   // Use ResponseSplashAdPreloadData.newBuilder() to construct.
   private ResponseSplashAdPreloadData(GeneratedMessageLite.Builder builder) {
     super(builder);
     this.unknownFields = builder.getUnknownFields();
   }
   private ResponseSplashAdPreloadData(boolean noInit) { this.unknownFields = com.google.protobuf.ByteString.EMPTY; }

   public static ResponseSplashAdPreloadData getDefaultInstance() {
     return defaultInstance;
   }

   public ResponseSplashAdPreloadData getDefaultInstanceForType() {
     return defaultInstance;
   }
   
   /**
    * mutable_bitField0_ is local to the parse: its bit 0x04 records that the list has already been
    * replaced by a fresh ArrayList, so only the first field-3 record allocates.
    */
   private ResponseSplashAdPreloadData(
       com.google.protobuf.CodedInputStream input,
       com.google.protobuf.ExtensionRegistryLite extensionRegistry)
       throws com.google.protobuf.InvalidProtocolBufferException {
     initFields();
     int mutable_bitField0_ = 0;
     com.google.protobuf.ByteString.Output unknownFields = 
         com.google.protobuf.ByteString.newOutput();
     com.google.protobuf.CodedOutputStream unknownFieldsCodedOutput =
         com.google.protobuf.CodedOutputStream.newInstance(unknownFields);
     try {
       boolean done = false;
       while (!done) {
         int tag = input.readTag();
         switch (tag) {
           case 0:
             done = true;
             break;
           default: {
             if (!parseUnknownField(input, unknownFieldsCodedOutput,
                                    extensionRegistry, tag)) {
               done = true;
             }
             break;
           }
          
           case 8: {
        	   bitField0_ |= 0x00000001;
             rcode_ = input.readInt32();
             break;
           } 
           case 16: {
             bitField0_ |= 0x00000002;
             timeStamp_ = input.readInt32();
             break;
           } 
           // Tag 26 is field 3 with length-delimited wire type, 3 << 3 | 2. Each such record is
           // one element, appended in arrival order, and the records need not be next to each
           // other in the input.
           case 26: {
             if (!((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
               adPreloadDatas_ = new ArrayList<LZModelsPtlbuf.splashAdPreloadData>();
               mutable_bitField0_ |= 0x00000004;
             }
             // The element is read as a length-limited nested message with its own parser; an
             // error inside it propagates through the catch blocks below with this message
             // attached.
             adPreloadDatas_.add(input.readMessage(LZModelsPtlbuf.splashAdPreloadData.PARSER, extensionRegistry));
             break;
           }
         }
       }
     } catch (com.google.protobuf.InvalidProtocolBufferException e) {
       throw e.setUnfinishedMessage(this);
     } catch (java.io.IOException e) {
       throw new com.google.protobuf.InvalidProtocolBufferException(
           e.getMessage()).setUnfinishedMessage(this);
     } finally {
       // Wraps the list unmodifiable even when parsing fails, so a partial message attached to an
       // exception is just as read-only. Without any field-3 record the shared empty list from
       // initFields stays.
       if (((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
         adPreloadDatas_ = Collections.unmodifiableList(adPreloadDatas_);
       }
       try {
         unknownFieldsCodedOutput.flush();
       } catch (java.io.IOException e) {
       // ignored; whatever was collected is still stored below
       } finally {
         this.unknownFields = unknownFields.toByteString();
       }
       makeExtensionsImmutable();
     }
   }
 }
   
 /**
  * Read interface shared with the builder; it exposes the list only as whole list, element and
  * count, without the OrBuilder accessors the message also offers.
  */
 public interface ResponseSplashAdPreloadDataOrBuilder
      extends com.google.protobuf.MessageLiteOrBuilder {

    boolean hasRcode();
    int getRcode();

    boolean hasTimeStamp();
    int getTimeStamp();

    List<LZModelsPtlbuf.splashAdPreloadData> 
        getAdPreloadDatasList();
    LZModelsPtlbuf.splashAdPreloadData getAdPreloadDatas(int index);
    int getAdPreloadDatasCount();

  }
 
 /**
  * Request message with a nested head in field 1 and an int32 in field 2, tracked by bits 0x01 and
  * 0x02. It follows the same parse, size and write paths as the larger request types.
  */
 public static final class RequestSplashAdContent extends
    GeneratedMessageLite implements RequestSplashAdContentOrBuilder {
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int TIMESTAMP_FIELD_NUMBER = 2;
    private static final long serialVersionUID = 0L;
    
    public static com.google.protobuf.Parser<RequestSplashAdContent> PARSER = new
        com.google.protobuf.AbstractParser<RequestSplashAdContent>() {
      @Override
      public RequestSplashAdContent parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new RequestSplashAdContent(input, extensionRegistry);
      }
    };

    @Override
    public com.google.protobuf.Parser<RequestSplashAdContent> getParserForType() {
      return PARSER;
    }

    /**
     * Presence bits: 0x01 head, 0x02 timeStamp; a message built with neither bit set serialises to
     * just its unknown bytes.
     */
    private int bitField0_;
    private LZModelsPtlbuf.head head_;
    private int timeStamp_;
        
    public boolean hasHead() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public LZModelsPtlbuf.head getHead() {
      return head_;
    }
    public boolean hasTimeStamp() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public int getTimeStamp() {
      return timeStamp_;
    }
    
    /**
     * Sets the default head and zero before parsing or for the default instance, so getHead never
     * returns null on a constructed message.
     */
    private void initFields() {
      head_ = LZModelsPtlbuf.head.getDefaultInstance();
      timeStamp_ = 0;
    }
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) {
        return true;
      }
      if (isInitialized == 0) {
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }

    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Caches the message size, and the head's size that writeMessage needs for its length
      // prefix, before writing.
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeMessage(1, head_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeInt32(2, timeStamp_);
      }
      output.writeRawBytes(unknownFields);
    }

    private int memoizedSerializedSize = -1;
    /**
     * Example: with only timeStamp = 300 set, tag 16 is one byte and 300 needs two varint bytes,
     * so the size is 3 plus any unknown bytes. With head set as well, the head adds one tag byte,
     * a length varint and its own size.
     */
    @Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, head_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(2, timeStamp_);
      }
      size += unknownFields.size();
      memoizedSerializedSize = size;
      return size;
    }

    @Override
	protected Object writeReplace() throws ObjectStreamException {
		return super.writeReplace();
	}

	public static RequestSplashAdContent parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static RequestSplashAdContent parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static RequestSplashAdContent parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static RequestSplashAdContent parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static RequestSplashAdContent parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static RequestSplashAdContent parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    public static RequestSplashAdContent parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static RequestSplashAdContent parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static RequestSplashAdContent parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static RequestSplashAdContent parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static RequestSplashAdContentBuilder newBuilder() { return RequestSplashAdContentBuilder.create(); }
    @Override
    public RequestSplashAdContentBuilder newBuilderForType() { return newBuilder(); }
    public static RequestSplashAdContentBuilder newBuilder(RequestSplashAdContent prototype) {
      return newBuilder().mergeFromMessage(prototype);
    }
    @Override
    public RequestSplashAdContentBuilder toBuilder() { return newBuilder(this); }
    
    /**
     * Builder for this request. A head enters through mergeHead, or through a merge from another
     * message; when no non-default head is present yet, mergeHead stores the given value directly.
     */
    public static final class RequestSplashAdContentBuilder extends
        GeneratedMessageLite.Builder
        implements RequestSplashAdContentOrBuilder {
	  private RequestSplashAdContentBuilder() {
        init();
      }

      private void init() {
      }

      private static RequestSplashAdContentBuilder create() {
    	  RequestSplashAdContentBuilder builder = new RequestSplashAdContentBuilder();
        return builder;
      }


      @Override
      public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite other) {
        return mergeFromMessage((RequestSplashAdContent) other);
      }


      @Override
      public com.google.protobuf.AbstractMessageLite.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return mergeFromStream(input, extensionRegistry);
      }

      @Override
      public MessageLite buildPartial() {
        return buildUnchecked();
      }



      public RequestSplashAdContentBuilder clear() {
        super.clear();
        head_ = LZModelsPtlbuf.head.getDefaultInstance();
        bitField0_ = (bitField0_ & ~0x00000001);
        timeStamp_ = 0;
        bitField0_ = (bitField0_ & ~0x00000002);
        return this;
      }


      @Override
      public RequestSplashAdContentBuilder clone() {
        return create().mergeFromMessage(buildUnchecked());
      }

      @Override
      public RequestSplashAdContent getDefaultInstanceForType() {
        return RequestSplashAdContent.getDefaultInstance();
      }

      public RequestSplashAdContent build() {
    	  RequestSplashAdContent result = buildUnchecked();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Copies both fields and carries over only the presence bits that are set, so an unset head
       * stays the default instance and is not written.
       */
      public RequestSplashAdContent buildUnchecked() {
    	  RequestSplashAdContent result = new  RequestSplashAdContent(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.head_ = head_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.timeStamp_ = timeStamp_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      /**
       * Merges present fields from other: the head is combined through mergeHead and timeStamp is
       * overwritten; other's unknown bytes are appended after this builder's.
       */
      public RequestSplashAdContentBuilder mergeFromMessage(RequestSplashAdContent other) {
        if (other == RequestSplashAdContent.getDefaultInstance()) return this;
        if (other.hasHead()) {
          mergeHead(other.getHead());
        }
        if (other.hasTimeStamp()) {
          setTimeStamp(other.getTimeStamp());
        }
        this.setUnknownFields(this.getUnknownFields().concat(other.unknownFields));
        return this;
      }

      @Override
      public final boolean isInitialized() {
        return true;
      }

      /**
       * Merges a parsed message into this builder; on failure the partial message is still merged
       * before the exception is rethrown.
       */
      public RequestSplashAdContentBuilder mergeFromStream(
    		  com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
    	  RequestSplashAdContent parsedMessage = null;
        try {
          parsedMessage = RequestSplashAdContent.PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (RequestSplashAdContent) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFromMessage(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      /**
       * Starts at the shared default head, which mergeHead recognises by reference to decide
       * whether to merge or store.
       */
      private LZModelsPtlbuf.head head_ = LZModelsPtlbuf.head.getDefaultInstance();
      public boolean hasHead() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public LZModelsPtlbuf.head getHead() {
        return head_;
      }
 
      /**
       * A non-default head already present is combined with value through head's builder;
       * otherwise value is stored as given. Either way bit 0x01 is raised.
       */
      public RequestSplashAdContentBuilder mergeHead(LZModelsPtlbuf.head value) {
        if (((bitField0_ & 0x00000001) == 0x00000001) &&
            head_ != LZModelsPtlbuf.head.getDefaultInstance()) {
          head_ =
        		  LZModelsPtlbuf.head.newBuilder(head_).mergeFrom(value).buildPartial();
        } else {
          head_ = value;
        }

        bitField0_ |= 0x00000001;
        return this;
      }

      private int timeStamp_ ;
      public boolean hasTimeStamp() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public int getTimeStamp() {
        return timeStamp_;
      }
      /**
       * Raises bit 0x02 for any value, so an explicit 0 is still written to the wire.
       */
      public RequestSplashAdContentBuilder setTimeStamp(int value) {
        bitField0_ |= 0x00000002;
        timeStamp_ = value;

        return this;
      }
     
    }
    private static final RequestSplashAdContent defaultInstance;
    static {
      defaultInstance = new RequestSplashAdContent(true);
      defaultInstance.initFields();
    }
    private final com.google.protobuf.ByteString unknownFields;
    // Use RequestSplashAdContent.newBuilder() to construct.
    private RequestSplashAdContent(GeneratedMessageLite.Builder builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private RequestSplashAdContent(boolean noInit) { this.unknownFields = com.google.protobuf.ByteString.EMPTY; }

    public static RequestSplashAdContent getDefaultInstance() {
      return defaultInstance;
    }

    public RequestSplashAdContent getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    /**
     * Reads tags until end of input: 10 is field 1 as a nested message and 16 is field 2 as a
     * varint; other tags are kept as unknown bytes.
     */
    private RequestSplashAdContent(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      initFields();
      com.google.protobuf.ByteString.Output unknownFields = 
          com.google.protobuf.ByteString.newOutput();
      com.google.protobuf.CodedOutputStream unknownFieldsCodedOutput =
          com.google.protobuf.CodedOutputStream.newInstance(unknownFields);
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              if (!parseUnknownField(input, unknownFieldsCodedOutput,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            // A repeated field 1 is merged onto the head read earlier instead of replacing it.
            case 10: {
              LZModelsPtlbuf.head.Builder subBuilder = null;
              if (((bitField0_ & 0x00000001) == 0x00000001)) {
                subBuilder = head_.toBuilder();
              }
              head_ = input.readMessage(LZModelsPtlbuf.head.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(head_);
                head_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000001;
              break;
            }
            // A repeated field 2 overwrites the earlier value, so the last one read wins.
            case 16: {
              bitField0_ |= 0x00000002;
              timeStamp_ = input.readInt32();
              break;
            } 
           
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        try {
          unknownFieldsCodedOutput.flush();
        } catch (java.io.IOException e) {
        // ignored; whatever was collected is still stored below
        } finally {
          this.unknownFields = unknownFields.toByteString();
        }
        makeExtensionsImmutable();
      }
    }
  }
 
 /**
  * Read interface shared by the message and its builder, exposing only presence checks and getters
  * for the two fields.
  */
 public interface RequestSplashAdContentOrBuilder
 extends com.google.protobuf.MessageLiteOrBuilder {

 boolean hasHead();
 LZModelsPtlbuf.head getHead();

 boolean hasTimeStamp();
 int getTimeStamp();
}

 /**
  * Response message with int32 fields 1 and 2 and a repeated nested message in field 3, using the
  * same list handling as the preload response: shared empty list by default, unmodifiable wrapper
  * once elements exist.
  */
 public static final class ResponseSplashAdContent extends
    GeneratedMessageLite implements ResponseSplashAdContentOrBuilder {
	 public static final int RCODE_FIELD_NUMBER = 1;
	 public static final int TIMESTAMP_FIELD_NUMBER = 2;
	 public static final int ADCONTENTS_FIELD_NUMBER = 3;
	 private static final long serialVersionUID = 0L;
    
   public static com.google.protobuf.Parser<ResponseSplashAdContent> PARSER = new
       com.google.protobuf.AbstractParser<ResponseSplashAdContent>() {
     @Override
     public ResponseSplashAdContent parsePartialFrom(
         com.google.protobuf.CodedInputStream input,
         com.google.protobuf.ExtensionRegistryLite extensionRegistry)
         throws com.google.protobuf.InvalidProtocolBufferException {
       return new ResponseSplashAdContent(input, extensionRegistry);
     }
   };

   @Override
   public com.google.protobuf.Parser<ResponseSplashAdContent> getParserForType() {
     return PARSER;
   }

   private int bitField0_;
   
   private int rcode_;
   public boolean hasRcode() {
     return ((bitField0_ & 0x00000001) == 0x00000001);
   }
  
   public int getRcode() {
     return rcode_;
   }

   private int timeStamp_;
   public boolean hasTimeStamp() {
     return ((bitField0_ & 0x00000002) == 0x00000002);
   }
   public int getTimeStamp() {
     return timeStamp_;
   }
   /**
    * Either the shared empty list or an unmodifiable wrapper once built or parsed, so the
    * message's list can't change after construction.
    */
   private List<LZModelsPtlbuf.splashAdContent> adcontents_;
   
   /**
    * Returns the stored list directly; it is already read-only.
    */
   public List<LZModelsPtlbuf.splashAdContent> getAdcontentsList() {
     return adcontents_;
   }

   public List<? extends LZModelsPtlbuf.splashAdContentOrBuilder> getAdcontentsOrBuilderList() {
	     return adcontents_;
	   }
   public int getAdcontentsCount() {
     return adcontents_.size();
   }
  
   public LZModelsPtlbuf.splashAdContent getAdcontents(int index) {
     return adcontents_.get(index);
   }
  
   public LZModelsPtlbuf.splashAdContentOrBuilder getAdcontentsOrBuilder(
       int index) {
     return adcontents_.get(index);
   }

   private void initFields() {
     rcode_ = 0;
     timeStamp_ = 0;
     adcontents_ = Collections.emptyList();
   }
   private byte memoizedIsInitialized = -1;
   public final boolean isInitialized() {
     byte isInitialized = memoizedIsInitialized;
     if (isInitialized == 1) return true;
     if (isInitialized == 0) return false;

     memoizedIsInitialized = 1;
     return true;
   }

   public void writeTo(com.google.protobuf.CodedOutputStream output)
                       throws java.io.IOException {
     getSerializedSize();
     if (((bitField0_ & 0x00000001) == 0x00000001)) {
       output.writeInt32(1, rcode_);
     }
     if (((bitField0_ & 0x00000002) == 0x00000002)) {
       output.writeInt32(2, timeStamp_);
     }
     // Writes one tag-26 record per element in list order; a list of three elements gives three
     // separate field-3 records.
     for (int i = 0; i < adcontents_.size(); i++) {
       output.writeMessage(3, adcontents_.get(i));
     }
     output.writeRawBytes(unknownFields);
   }

   private int memoizedSerializedSize = -1;
   public int getSerializedSize() {
     int size = memoizedSerializedSize;
     if (size != -1) return size;

     size = 0;
     if (((bitField0_ & 0x00000001) == 0x00000001)) {
       size += com.google.protobuf.CodedOutputStream
         .computeInt32Size(1, rcode_);
     }
     if (((bitField0_ & 0x00000002) == 0x00000002)) {
       size += com.google.protobuf.CodedOutputStream
         .computeInt32Size(2, timeStamp_);
     }
     // Each element costs its tag byte, its length varint and its own size; for an empty list the
     // loop adds nothing.
     for (int i = 0; i < adcontents_.size(); i++) {
       size += com.google.protobuf.CodedOutputStream
         .computeMessageSize(3, adcontents_.get(i));
     }
     size += unknownFields.size();
     memoizedSerializedSize = size;
     return size;
   }

   @Override
	protected Object writeReplace() throws ObjectStreamException {
		return super.writeReplace();
	}

	public static ResponseSplashAdContent parseFrom(
       com.google.protobuf.ByteString data)
       throws com.google.protobuf.InvalidProtocolBufferException {
     return PARSER.parseFrom(data);
   }
   public static ResponseSplashAdContent parseFrom(
       com.google.protobuf.ByteString data,
       com.google.protobuf.ExtensionRegistryLite extensionRegistry)
       throws com.google.protobuf.InvalidProtocolBufferException {
     return PARSER.parseFrom(data, extensionRegistry);
   }
   public static ResponseSplashAdContent parseFrom(byte[] data)
       throws com.google.protobuf.InvalidProtocolBufferException {
     return PARSER.parseFrom(data);
   }
   public static ResponseSplashAdContent parseFrom(
       byte[] data,
       com.google.protobuf.ExtensionRegistryLite extensionRegistry)
       throws com.google.protobuf.InvalidProtocolBufferException {
     return PARSER.parseFrom(data, extensionRegistry);
   }
   public static ResponseSplashAdContent parseFrom(java.io.InputStream input)
       throws java.io.IOException {
     return PARSER.parseFrom(input);
   }
   public static ResponseSplashAdContent parseFrom(
       java.io.InputStream input,
       com.google.protobuf.ExtensionRegistryLite extensionRegistry)
       throws java.io.IOException {
     return PARSER.parseFrom(input, extensionRegistry);
   }
   public static ResponseSplashAdContent parseDelimitedFrom(java.io.InputStream input)
       throws java.io.IOException {
     return PARSER.parseDelimitedFrom(input);
   }
   public static ResponseSplashAdContent parseDelimitedFrom(
       java.io.InputStream input,
       com.google.protobuf.ExtensionRegistryLite extensionRegistry)
       throws java.io.IOException {
     return PARSER.parseDelimitedFrom(input, extensionRegistry);
   }
   public static ResponseSplashAdContent parseFrom(
       com.google.protobuf.CodedInputStream input)
       throws java.io.IOException {
     return PARSER.parseFrom(input);
   }
   public static ResponseSplashAdContent parseFrom(
       com.google.protobuf.CodedInputStream input,
       com.google.protobuf.ExtensionRegistryLite extensionRegistry)
       throws java.io.IOException {
     return PARSER.parseFrom(input, extensionRegistry);
   }

   public static ResponseSplashAdContentBuilder newBuilder() { return ResponseSplashAdContentBuilder.create(); }
   @Override
   public ResponseSplashAdContentBuilder newBuilderForType() { return newBuilder(); }
   public static ResponseSplashAdContentBuilder newBuilder(ResponseSplashAdContent prototype) {
     return newBuilder().mergeFromMessage(prototype);
   }
   @Override
   public ResponseSplashAdContentBuilder toBuilder() { return newBuilder(this); }

   public static final class ResponseSplashAdContentBuilder extends
       GeneratedMessageLite.Builder
       implements ResponseSplashAdContentOrBuilder {
	   private ResponseSplashAdContentBuilder() {
       init();
     }

     private void init() {
     }

     private static ResponseSplashAdContentBuilder create() {
    	 ResponseSplashAdContentBuilder builder = new ResponseSplashAdContentBuilder();
       return builder;
     }


     @Override
     public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite other) {
       return mergeFromMessage((ResponseSplashAdContent) other);
     }


     @Override
     public com.google.protobuf.AbstractMessageLite.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
       return mergeFromStream(input, extensionRegistry);
     }

     @Override
     public MessageLite buildPartial() {
       return buildUnchecked();
     }



     /**
      * Clears presence for both ints and puts back the shared empty list with bit 0x04 clear, so
      * the next change copies before writing.
      */
     public ResponseSplashAdContentBuilder clear() {
       super.clear();
       rcode_ = 0;
       bitField0_ = (bitField0_ & ~0x00000001);
       timeStamp_ = 0;
       bitField0_ = (bitField0_ & ~0x00000002);
       adcontents_ = Collections.emptyList();
       bitField0_ = (bitField0_ & ~0x00000004);
       return this;
     }


     /**
      * Snapshots through buildUnchecked, which freezes this builder's list, so both builders share
      * it read-only until one of them copies it on change.
      */
     @Override
     public ResponseSplashAdContentBuilder clone() {
       return create().mergeFromMessage(buildUnchecked());
     }

     @Override
     public ResponseSplashAdContent getDefaultInstanceForType() {
       return ResponseSplashAdContent.getDefaultInstance();
     }

     public ResponseSplashAdContent build() {
    	 ResponseSplashAdContent result = buildUnchecked();
       if (!result.isInitialized()) {
         throw newUninitializedMessageException(result);
       }
       return result;
     }

     public ResponseSplashAdContent buildUnchecked() {
    	 ResponseSplashAdContent result = new ResponseSplashAdContent(this);
       int from_bitField0_ = bitField0_;
       int to_bitField0_ = 0;
       if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
         to_bitField0_ |= 0x00000001;
       }
       result.rcode_ = rcode_;
       if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
         to_bitField0_ |= 0x00000002;
       }
       result.timeStamp_ = timeStamp_;
       // Wraps the private list unmodifiable and clears bit 0x04 on this builder, so the message
       // and the builder share the wrapper and the builder copies it before its next change.
       if (((bitField0_ & 0x00000004) == 0x00000004)) {
         adcontents_ = Collections.unmodifiableList(adcontents_);
         bitField0_ = (bitField0_ & ~0x00000004);
       }
       result.adcontents_ = adcontents_;
       result.bitField0_ = to_bitField0_;
       return result;
     }

     /**
      * Overwrites present ints and concatenates lists, this builder's elements first; if this
      * builder's list is empty, other's list is taken by reference with bit 0x04 clear.
      */
     public ResponseSplashAdContentBuilder mergeFromMessage(ResponseSplashAdContent other) {
       if (other == ResponseSplashAdContent.getDefaultInstance()) return this;
       if (other.hasRcode()) {
         setRcode(other.getRcode());
       }
       if (other.hasTimeStamp()) {
         setTimeStamp(other.getTimeStamp());
       }
       // An empty list in other leaves this builder's list untouched, so merging a response with
       // no elements changes only the int fields and unknown bytes.
       if (!other.adcontents_.isEmpty()) {
         if (adcontents_.isEmpty()) {
           adcontents_ = other.adcontents_;
           bitField0_ = (bitField0_ & ~0x00000004);
         } else {
           ensureAdcontentsIsMutable();
           adcontents_.addAll(other.adcontents_);
         }

       }
       this.setUnknownFields(this.getUnknownFields().concat(other.unknownFields));
       return this;
     }

     @Override
     public final boolean isInitialized() {
       return true;
     }

     /**
      * Merges what the parser produced; if parsing fails partway, elements already read are still
      * appended before the exception propagates.
      */
     public ResponseSplashAdContentBuilder mergeFromStream(
    		 com.google.protobuf.CodedInputStream input,
         com.google.protobuf.ExtensionRegistryLite extensionRegistry)
         throws java.io.IOException {
    	 ResponseSplashAdContent parsedMessage = null;
       try {
         parsedMessage = ResponseSplashAdContent.PARSER.parsePartialFrom(input, extensionRegistry);
       } catch (com.google.protobuf.InvalidProtocolBufferException e) {
         parsedMessage = (ResponseSplashAdContent) e.getUnfinishedMessage();
         throw e;
       } finally {
         if (parsedMessage != null) {
           mergeFromMessage(parsedMessage);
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
     public ResponseSplashAdContentBuilder setRcode(int value) {
       bitField0_ |= 0x00000001;
       rcode_ = value;

       return this;
     }

     private int timeStamp_ ;
     public boolean hasTimeStamp() {
       return ((bitField0_ & 0x00000002) == 0x00000002);
     }
     public int getTimeStamp() {
       return timeStamp_;
     }
     public ResponseSplashAdContentBuilder setTimeStamp(int value) {
       bitField0_ |= 0x00000002;
       timeStamp_ = value;

       return this;
     }


     private List<LZModelsPtlbuf.splashAdContent> adcontents_ =
       Collections.emptyList();
     /**
      * The first change after sharing copies the list into a new ArrayList and raises bit 0x04;
      * later calls leave the list alone until the bit is cleared again.
      */
     private void ensureAdcontentsIsMutable() {
       if (!((bitField0_ & 0x00000004) == 0x00000004)) {
    	   adcontents_ = new ArrayList<LZModelsPtlbuf.splashAdContent>(adcontents_);
         bitField0_ |= 0x00000004;
        }
     }
     
     /**
      * Returns a read-only view of the builder's current list, which reflects later changes to a
      * list the builder already owns.
      */
     public List<LZModelsPtlbuf.splashAdContent> getAdcontentsList() {
       return Collections.unmodifiableList(adcontents_);
     }
     
     public int getAdcontentsCount() {
       return adcontents_.size();
     }
     
     public LZModelsPtlbuf.splashAdContent getAdcontents(int index) {
       return adcontents_.get(index);
     }

    }
   private static final ResponseSplashAdContent defaultInstance;
   static {
     defaultInstance = new ResponseSplashAdContent(true);
     defaultInstance.initFields();
   }
   private final com.google.protobuf.ByteString unknownFields;
   // Use ResponseSplashAdContent.newBuilder() to construct.
   private ResponseSplashAdContent(GeneratedMessageLite.Builder builder) {
     super(builder);
     this.unknownFields = builder.getUnknownFields();
   }
   private ResponseSplashAdContent(boolean noInit) { this.unknownFields = com.google.protobuf.ByteString.EMPTY; }

   public static ResponseSplashAdContent getDefaultInstance() {
     return defaultInstance;
   }

   public ResponseSplashAdContent getDefaultInstanceForType() {
     return defaultInstance;
   }
   
   /**
    * Reads tags until end of input: 8 and 16 are fields 1 and 2 as varints, and 26 is one field-3
    * element; the local mutable_bitField0_ makes only the first element allocate the list.
    */
   private ResponseSplashAdContent(
       com.google.protobuf.CodedInputStream input,
       com.google.protobuf.ExtensionRegistryLite extensionRegistry)
       throws com.google.protobuf.InvalidProtocolBufferException {
     initFields();
     int mutable_bitField0_ = 0;
     com.google.protobuf.ByteString.Output unknownFields = 
         com.google.protobuf.ByteString.newOutput();
     com.google.protobuf.CodedOutputStream unknownFieldsCodedOutput =
         com.google.protobuf.CodedOutputStream.newInstance(unknownFields);
     try {
       boolean done = false;
       while (!done) {
         int tag = input.readTag();
         switch (tag) {
           case 0:
             done = true;
             break;
           default: {
             if (!parseUnknownField(input, unknownFieldsCodedOutput,
                                    extensionRegistry, tag)) {
               done = true;
             }
             break;
           }
          
           case 8: {
        	   bitField0_ |= 0x00000001;
             rcode_ = input.readInt32();
             break;
           } 
           case 16: {
             bitField0_ |= 0x00000002;
             timeStamp_ = input.readInt32();
             break;
           } 
           // Each tag-26 record is parsed as one nested element and appended in arrival order.
           case 26: {
             if (!((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
            	 adcontents_ = new ArrayList<LZModelsPtlbuf.splashAdContent>();
               mutable_bitField0_ |= 0x00000004;
             }
             adcontents_.add(input.readMessage(LZModelsPtlbuf.splashAdContent.PARSER, extensionRegistry));
             break;
           }
         }
       }
     } catch (com.google.protobuf.InvalidProtocolBufferException e) {
       throw e.setUnfinishedMessage(this);
     } catch (java.io.IOException e) {
       throw new com.google.protobuf.InvalidProtocolBufferException(
           e.getMessage()).setUnfinishedMessage(this);
     } finally {
       // Freezes the list even on failure, so a partial message handed out through the exception
       // is read-only too.
       if (((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
         adcontents_ = Collections.unmodifiableList(adcontents_);
       }
       try {
         unknownFieldsCodedOutput.flush();
       } catch (java.io.IOException e) {
       // ignored; whatever was collected is still stored below
       } finally {
         this.unknownFields = unknownFields.toByteString();
       }
       makeExtensionsImmutable();
     }
   }
 }
   
 /**
  * Read interface shared with the builder, exposing the list as whole list, element by index and
  * count.
  */
 public interface ResponseSplashAdContentOrBuilder
      extends com.google.protobuf.MessageLiteOrBuilder {

    boolean hasRcode();
    int getRcode();

    boolean hasTimeStamp();
    int getTimeStamp();

    List<LZModelsPtlbuf.splashAdContent>getAdcontentsList();
    LZModelsPtlbuf.splashAdContent getAdcontents(int index);
    int getAdcontentsCount();

  }
 
 /**
  * Request message with six fields: a nested head in field 1, a string in field 2, and int32
  * values in fields 3 to 6. Presence bits run from 0x01 for field 1 to 0x20 for field 6.
  */
 public static final class RequestLbsDatas extends
    GeneratedMessageLite implements RequestLbsDatasOrBuilder {
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int EXID_FIELD_NUMBER = 2;
    public static final int TYPE_FIELD_NUMBER = 3;
    public static final int INDEX_FIELD_NUMBER = 4;
    public static final int COUNT_FIELD_NUMBER = 5;
    public static final int TIMESTAMP_FIELD_NUMBER = 6;
    private static final long serialVersionUID = 0L;
    
    public static com.google.protobuf.Parser<RequestLbsDatas> PARSER = new
        com.google.protobuf.AbstractParser<RequestLbsDatas>() {
      @Override
      public RequestLbsDatas parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new RequestLbsDatas(input, extensionRegistry);
      }
    };

    @Override
    public com.google.protobuf.Parser<RequestLbsDatas> getParserForType() {
      return PARSER;
    }

    /**
     * Presence bits: 0x01 head, 0x02 exId, 0x04 type, 0x08 index, 0x10 count, 0x20 timeStamp.
     */
    private int bitField0_;
    private LZModelsPtlbuf.head head_;        
    /**
     * Holds a String or a ByteString, swapped lazily by getExId and getExIdBytes; parsing stores
     * the raw bytes.
     */
    private Object exId_;
    private int type_;
    private int index_;
    private int count_;
    private int timeStamp_;
    
    public boolean hasHead() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public LZModelsPtlbuf.head getHead() {
      return head_;
    }
    
	 public boolean hasExId() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * Decodes the bytes as UTF-8 and caches the String only when they are valid, so invalid input
     * keeps its exact bytes for reserialisation and is decoded again on each call.
     */
    public String getExId() {
      Object ref = exId_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
    	
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
        	exId_ = s;
        }
        return s;
      }
    }
    /**
     * Encodes a String to UTF-8 once and stores the ByteString in its place, so size computation
     * and writing share one encoding.
     */
    public com.google.protobuf.ByteString getExIdBytes() {
      Object ref = exId_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8((String) ref);
        exId_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
      
    
    public boolean hasType() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public int getType() {
      return type_;
    }
    
    public boolean hasIndex() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    public int getIndex() {
      return index_;
    }
    
	public boolean hasCount() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    public int getCount() {
      return count_;
    }
    
    public boolean hasTimeStamp() {
        return ((bitField0_ & 0x00000020) == 0x00000020);
      }
      public int getTimeStamp() {
        return timeStamp_;
      }
    
    /**
     * Sets the default head, the empty string and zero for all four ints; runs before parsing and
     * for the default instance.
     */
    private void initFields() {
    	head_ = LZModelsPtlbuf.head.getDefaultInstance();
    	exId_ = "";
    	type_ = 0;
    	index_ = 0;
    	count_ = 0;
    	timeStamp_ = 0;
    }
    
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) {
        return true;
      }
      if (isInitialized == 0) {
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }

    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Caches sizes before writing so the head's length prefix is taken from the cached value.
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeMessage(1, head_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeBytes(2, getExIdBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeInt32(3, type_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeInt32(4, index_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeInt32(5, count_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeInt32(6, timeStamp_);
      }
      output.writeRawBytes(unknownFields);
    }

    private int memoizedSerializedSize = -1;
    @Override
    public int getSerializedSize() {
      // Example: with type = 1, index = 0 and count = 20 set, each field costs one tag byte and
      // one varint byte, giving 6 bytes; index still costs 2 bytes although its value is zero,
      // because its bit is set.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, head_);
      }
      // A set exId costs one tag byte, a length varint and its UTF-8 bytes; for example "ab" gives
      // 1 + 1 + 2 = 4 bytes.
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(2, getExIdBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(3, type_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(4, index_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(5, count_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(6, timeStamp_);
      }
      size += unknownFields.size();
      memoizedSerializedSize = size;
      return size;
    }

    @Override
	protected Object writeReplace() throws ObjectStreamException {
		return super.writeReplace();
	}

	public static RequestLbsDatas parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static RequestLbsDatas parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static RequestLbsDatas parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static RequestLbsDatas parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static RequestLbsDatas parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static RequestLbsDatas parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    public static RequestLbsDatas parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static RequestLbsDatas parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static RequestLbsDatas parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static RequestLbsDatas parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * Starts a builder with every field absent, exId as the empty String and head as the default
     * instance.
     */
    public static RequestLbsDatasBuilder newBuilder() { return RequestLbsDatasBuilder.create(); }
    @Override
    public RequestLbsDatasBuilder newBuilderForType() { return newBuilder(); }
    public static RequestLbsDatasBuilder newBuilder(RequestLbsDatas prototype) {
      return newBuilder().mergeFromMessage(prototype);
    }
    @Override
    public RequestLbsDatasBuilder toBuilder() { return newBuilder(this); }
    
    /**
     * Builder holding its own six fields and presence bits in the same layout as the message.
     */
    public static final class RequestLbsDatasBuilder extends
        GeneratedMessageLite.Builder
        implements RequestLbsDatasOrBuilder {
	  private RequestLbsDatasBuilder() {
        init();
      }

      private void init() {
      }

      private static RequestLbsDatasBuilder create() {
    	  RequestLbsDatasBuilder builder = new RequestLbsDatasBuilder();
        return builder;
      }


      @Override
      public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite other) {
        return mergeFromMessage((RequestLbsDatas) other);
      }


      @Override
      public com.google.protobuf.AbstractMessageLite.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return mergeFromStream(input, extensionRegistry);
      }

      @Override
      public MessageLite buildPartial() {
        return buildUnchecked();
      }



      /**
       * Returns all six fields to their defaults and clears bits 0x01 to 0x20.
       */
      public RequestLbsDatasBuilder clear() {
        super.clear();
        head_ = LZModelsPtlbuf.head.getDefaultInstance();
        bitField0_ = (bitField0_ & ~0x00000001);
        exId_ = "";
        bitField0_ = (bitField0_ & ~0x00000002);
        type_ = 0;
        bitField0_ = (bitField0_ & ~0x00000004);
        index_ = 0;
        bitField0_ = (bitField0_ & ~0x00000008);
        count_ = 0;
        bitField0_ = (bitField0_ & ~0x00000010);
        timeStamp_ = 0;
        bitField0_ = (bitField0_ & ~0x00000020);
        return this;
      }


      @Override
      public RequestLbsDatasBuilder clone() {
        return create().mergeFromMessage(buildUnchecked());
      }

      @Override
      public RequestLbsDatas getDefaultInstanceForType() {
        return RequestLbsDatas.getDefaultInstance();
      }

      public RequestLbsDatas build() {
    	  RequestLbsDatas result = buildUnchecked();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Copies all six values; only the presence bits set here reach the message, so unset fields
       * are not written even though their values are copied.
       */
      public RequestLbsDatas buildUnchecked() {
    	  RequestLbsDatas result = new  RequestLbsDatas(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.head_ = head_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.exId_ = exId_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
            to_bitField0_ |= 0x00000004;
          }
        result.type_ = type_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
            to_bitField0_ |= 0x00000008;
          }
        result.index_ = index_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
            to_bitField0_ |= 0x00000010;
          }
        result.count_ = count_;
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
            to_bitField0_ |= 0x00000020;
          }
        result.timeStamp_ = timeStamp_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      /**
       * Applies the fields present in other: head is combined through mergeHead, the rest
       * overwrite, and other's unknown bytes are appended.
       */
      public RequestLbsDatasBuilder mergeFromMessage(RequestLbsDatas other) {
        if (other == RequestLbsDatas.getDefaultInstance()) return this;
        if (other.hasHead()) {
          mergeHead(other.getHead());
        }
        // Copies the raw String or ByteString object, so the merge neither decodes nor re-encodes
        // the text.
        if (other.hasExId()) {
            bitField0_ |= 0x00000002;
            exId_ = other.exId_;
        }
        
        if (other.hasType()) {
            setType(other.getType());
        }
        if (other.hasIndex()) {
            setIndex(other.getIndex());
        }
        if (other.hasCount()) {
            setCount(other.getCount());
        }
        if (other.hasTimeStamp()) {
            setTimeStamp(other.getTimeStamp());
        }
        this.setUnknownFields(this.getUnknownFields().concat(other.unknownFields));
        return this;
      }

      @Override
      public final boolean isInitialized() {
        return true;
      }

      public RequestLbsDatasBuilder mergeFromStream(
    		  com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
    	  RequestLbsDatas parsedMessage = null;
        try {
          parsedMessage = RequestLbsDatas.PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (RequestLbsDatas) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFromMessage(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      private LZModelsPtlbuf.head head_ = LZModelsPtlbuf.head.getDefaultInstance();
      public boolean hasHead() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public LZModelsPtlbuf.head getHead() {
        return head_;
      }

      /**
       * Rejects null, then replaces any earlier head outright and raises bit 0x01.
       */
      public RequestLbsDatasBuilder setHead(LZModelsPtlbuf.head value) {
        if (value == null) {
          throw new NullPointerException();
        }
        head_ = value;

        bitField0_ |= 0x00000001;
        return this;
      }
 
      /**
       * With a non-default head already present, combines it with value through head's builder;
       * otherwise stores value as given.
       */
      public RequestLbsDatasBuilder mergeHead(LZModelsPtlbuf.head value) {
        if (((bitField0_ & 0x00000001) == 0x00000001) &&
            head_ != LZModelsPtlbuf.head.getDefaultInstance()) {
          head_ =
        		  LZModelsPtlbuf.head.newBuilder(head_).mergeFrom(value).buildPartial();
        } else {
          head_ = value;
        }

        bitField0_ |= 0x00000001;
        return this;
      }

      
      /**
       * Starts as the empty String; it becomes a ByteString only when a merge copies one in or
       * getExIdBytes converts it.
       */
      private Object exId_ = "";
      public boolean hasExId() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public String getExId() {
        Object ref = exId_;
        if (!(ref instanceof String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
           exId_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }
      public com.google.protobuf.ByteString getExIdBytes() {
        Object ref = exId_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8((String) ref);
          exId_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      /**
       * Rejects null before changing the builder, then stores the String and raises bit 0x02.
       */
      public RequestLbsDatasBuilder setExId(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000002;
        exId_ = value;
        return this;
      }
          
      
      private int type_ ;
      public boolean hasType() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      public int getType() {
        return type_;
      }
      /**
       * Raises bit 0x04 for any value; the setters for index, count and timeStamp below behave the
       * same with bits 0x08, 0x10 and 0x20.
       */
      public RequestLbsDatasBuilder setType(int value) {
        bitField0_ |= 0x00000004;
        type_ = value;

        return this;
      }
      
     
      private int index_ ;
      public boolean hasIndex() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      public int getIndex() {
        return index_;
      }
      public RequestLbsDatasBuilder setIndex(int value) {
        bitField0_ |= 0x00000008;
        index_ = value;

        return this;
      }
      
	  private int count_ ;
	  public boolean hasCount() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      public int getCount() {
        return count_;
      }
      public RequestLbsDatasBuilder setCount(int value) {
        bitField0_ |= 0x00000010;
        count_ = value;

        return this;
      }
      
 	  private int timeStamp_ ;
 	  public boolean hasTimeStamp() {
        return ((bitField0_ & 0x00000020) == 0x00000020);
      }
      public int getTimeStamp() {
        return timeStamp_;
      }
      public RequestLbsDatasBuilder setTimeStamp(int value) {
        bitField0_ |= 0x00000020;
        timeStamp_ = value;

        return this;
      }
    }
    private static final RequestLbsDatas defaultInstance;
    static {
      defaultInstance = new RequestLbsDatas(true);
      defaultInstance.initFields();
    }
    private final com.google.protobuf.ByteString unknownFields;
    // Use RequestLbsDatas.newBuilder() to construct.
    private RequestLbsDatas(GeneratedMessageLite.Builder builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private RequestLbsDatas(boolean noInit) { this.unknownFields = com.google.protobuf.ByteString.EMPTY; }

    public static RequestLbsDatas getDefaultInstance() {
      return defaultInstance;
    }

    public RequestLbsDatas getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    /**
     * Reads tags until end of input: 10 head, 18 exId as bytes, and 24, 32, 40 and 48 for fields 3
     * to 6 as varints.
     */
    private RequestLbsDatas(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      initFields();
      com.google.protobuf.ByteString.Output unknownFields = 
          com.google.protobuf.ByteString.newOutput();
      com.google.protobuf.CodedOutputStream unknownFieldsCodedOutput =
          com.google.protobuf.CodedOutputStream.newInstance(unknownFields);
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              if (!parseUnknownField(input, unknownFieldsCodedOutput,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            // A second head record is merged onto the first instead of replacing it.
            case 10: {
            	LZModelsPtlbuf.head.Builder subBuilder = null;
              if (((bitField0_ & 0x00000001) == 0x00000001)) {
                subBuilder = head_.toBuilder();
              }
              head_ = input.readMessage(LZModelsPtlbuf.head.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(head_);
                head_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000001;
              break;
            }
            // Tag 18 is field 2 with length-delimited wire type, 2 << 3 | 2; the bytes are stored
            // undecoded so invalid UTF-8 does not fail the parse.
            case 18: {
                com.google.protobuf.ByteString bs = input.readBytes();
                bitField0_ |= 0x00000002;
                exId_ = bs;
                break;
              }
            // Tag 24 is field 3 as a varint, 3 << 3 | 0; for each int field a repeated record
            // overwrites the earlier value.
            case 24: {
                bitField0_ |= 0x00000004;
                type_ = input.readInt32();
                break;
            } 
            case 32: {
              bitField0_ |= 0x00000008;
                index_ = input.readInt32();
                break;
            } 
            case 40: {
                bitField0_ |= 0x00000010;
                count_ = input.readInt32();
                break;
            }    
            // Tag 48 is field 6 as a varint, 6 << 3 | 0, setting bit 0x20.
            case 48: {
                bitField0_ |= 0x00000020;
                timeStamp_ = input.readInt32();
                break;
            } 
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        try {
          unknownFieldsCodedOutput.flush();
        } catch (java.io.IOException e) {
        // ignored; whatever was collected is still stored below
        } finally {
          this.unknownFields = unknownFields.toByteString();
        }
        makeExtensionsImmutable();
      }
    }
  }
 
 /**
  * Read interface for all six fields, shared by the message and its builder.
  */
 public interface RequestLbsDatasOrBuilder
extends com.google.protobuf.MessageLiteOrBuilder {
	boolean hasHead();	
	LZModelsPtlbuf.head getHead();

	boolean hasExId();
	String getExId();	
	com.google.protobuf.ByteString getExIdBytes();

	boolean hasType();
	int getType();

	boolean hasIndex();
	int getIndex();
	
	boolean hasCount();
	int getCount();
	
    boolean hasTimeStamp();
    int getTimeStamp();
	
}

/**
 * Response message with int32 fields 1 to 4 and two repeated nested-message fields, 5 and 6. Only
 * the four ints have presence bits; the two lists are each either the shared empty list or an
 * unmodifiable list.
 */
public static final class ResponseLbsDatas extends
   GeneratedMessageLite implements ResponseLbsDatasOrBuilder {
	  
	  public static final int RCODE_FIELD_NUMBER = 1;
	  public static final int TIMESTAMP_FIELD_NUMBER = 2;
	  public static final int ISLASTPAGE_FIELD_NUMBER = 3;
	  public static final int TYPE_FIELD_NUMBER = 4;
	  public static final int PROGRAMS_FIELD_NUMBER = 5;
	  public static final int LIVES_FIELD_NUMBER = 6;
	  private static final long serialVersionUID = 0L;
	 
	  public static com.google.protobuf.Parser<ResponseLbsDatas> PARSER = new
	      com.google.protobuf.AbstractParser<ResponseLbsDatas>() {
	    @Override
	    public ResponseLbsDatas parsePartialFrom(
	        com.google.protobuf.CodedInputStream input,
	        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
	        throws com.google.protobuf.InvalidProtocolBufferException {
	      return new ResponseLbsDatas(input, extensionRegistry);
	    }
	  };
	  
	  @Override
	  public com.google.protobuf.Parser<ResponseLbsDatas> getParserForType() {
	    return PARSER;
	  }
	  
	  /**
	   * Presence bits: 0x01 rcode, 0x02 timeStamp, 0x04 isLastPage, 0x08 type. Bits 0x10 and 0x20
	   * are never set in the message.
	   */
	  private int bitField0_;
	  
	  private int rcode_;
	  public boolean hasRcode() {
	    return ((bitField0_ & 0x00000001) == 0x00000001);
	  }
	 
	  public int getRcode() {
	    return rcode_;
	  }
	  
	  private int timeStamp_;
	  public boolean hasTimeStamp() {
	    return ((bitField0_ & 0x00000002) == 0x00000002);
	  }
	 
	  public int getTimeStamp() {
	    return timeStamp_;
	  }
	  /**
	   * Carried as a plain int32; the message puts no range on it.
	   */
	  private int isLastPage_;
	  
	  public boolean hasIsLastPage(){
		return ((bitField0_ & 0x00000004) == 0x00000004);
	  }
	  
	  public int getIsLastPage(){
		  return isLastPage_;
	  }
	  
	  private int type_;
	  
	  public boolean hasType(){
		return ((bitField0_ & 0x00000008) == 0x00000008);
	  }
	  
	  public int getType(){
		  return type_;
	  }
	  
	  /**
	   * Elements of field 5, in arrival or merge order; read-only once the message is constructed.
	   */
	  private List<LZModelsPtlbuf.lbsProgramCard> programs_;
	  
	  public List<LZModelsPtlbuf.lbsProgramCard> getProgramsList() {
	    return programs_;
	  }
	  
	  public List<? extends LZModelsPtlbuf.lbsProgramCardOrBuilder> getProgramsOrBuilderList() {
	    return programs_;
	  }
	  
	  public int getProgramsCount() {
	    return programs_.size();
	  }
	   
	  public LZModelsPtlbuf.lbsProgramCard getPrograms(int index) {
	    return programs_.get(index);
	  }
	    
	  public LZModelsPtlbuf.lbsProgramCardOrBuilder getProgramsOrBuilder(int index) {
	    return programs_.get(index);
	  }
	  
	  
	  /**
	   * Elements of field 6, kept apart from field 5 even when records of both fields are
	   * interleaved in the input.
	   */
	  private List<LZModelsPtlbuf.lbsLiveCard> lives_;
	  
	  public List<LZModelsPtlbuf.lbsLiveCard> getLivesList() {
	    return lives_;
	  }
	  
	  public List<? extends LZModelsPtlbuf.lbsLiveCardOrBuilder> getLivesOrBuilderList() {
	    return lives_;
	  }
	  
	  public int getLivesCount() {
	    return lives_.size();
	  }
	   
	  public LZModelsPtlbuf.lbsLiveCard getLives(int index) {
	    return lives_.get(index);
	  }
	    
	  public LZModelsPtlbuf.lbsLiveCardOrBuilder getLivesOrBuilder(int index) {
	    return lives_.get(index);
	  }
	  
	  /**
	   * Starts both lists as the shared empty list and all four ints at zero.
	   */
	  private void initFields() {
	    rcode_ = 0;
	    timeStamp_ = 0;
	    isLastPage_ = 0;
	    type_ = 0;
	    programs_ = Collections.emptyList();
	    lives_ = Collections.emptyList();
	  }
	  
	  private byte memoizedIsInitialized = -1;
	  public final boolean isInitialized() {
	    byte isInitialized = memoizedIsInitialized;
	    if (isInitialized == 1) return true;
	    if (isInitialized == 0) return false;
	
	    memoizedIsInitialized = 1;
	    return true;
	  }
	  
	  public void writeTo(com.google.protobuf.CodedOutputStream output)
	                      throws java.io.IOException {
	    // Caches the message's size and each list element's size before writing, since each
	    // element's length prefix comes from that cache.
	    getSerializedSize();
	    if (((bitField0_ & 0x00000001) == 0x00000001)) {
	      output.writeInt32(1, rcode_);
	    }
	    if (((bitField0_ & 0x00000002) == 0x00000002)) {
	      output.writeInt32(2, timeStamp_);
	    }
	    if (((bitField0_ & 0x00000004) == 0x00000004)) {
	      output.writeInt32(3, isLastPage_);
	    }
	    if (((bitField0_ & 0x00000008) == 0x00000008)) {
	      output.writeInt32(4, type_);
	    }
	    // All field-5 records are written before any field-6 record, so interleaved input comes
	    // out grouped by field, each group in list order.
	    for (int i = 0; i < programs_.size(); i++) {
	      output.writeMessage(5, programs_.get(i));
	    }
	    // Each live element is written as a tag-50 record, 6 << 3 | 2, followed by its length and
	    // bytes.
	    for (int i = 0; i < lives_.size(); i++) {
	      output.writeMessage(6, lives_.get(i));
	    }
	    output.writeRawBytes(unknownFields);
	  }
	  
	  private int memoizedSerializedSize = -1;
	  /**
	   * Sums present ints plus, for each list element, a tag byte, a length varint and the element
	   * size. Example: two field-5 elements of 10 and 200 bytes cost 12 and 203, since 200 needs
	   * two varint bytes.
	   */
	  public int getSerializedSize() {
	    int size = memoizedSerializedSize;
	    if (size != -1) return size;
	
	    size = 0;
	    if (((bitField0_ & 0x00000001) == 0x00000001)) {
	      size += com.google.protobuf.CodedOutputStream
	        .computeInt32Size(1, rcode_);
	    }
	    if (((bitField0_ & 0x00000002) == 0x00000002)) {
	      size += com.google.protobuf.CodedOutputStream
	        .computeInt32Size(2, timeStamp_);
	    }
	    if (((bitField0_ & 0x00000004) == 0x00000004)) {
	        size += com.google.protobuf.CodedOutputStream
	          .computeInt32Size(3, isLastPage_);
	     }
	    if (((bitField0_ & 0x00000008) == 0x00000008)) {
	        size += com.google.protobuf.CodedOutputStream
	          .computeInt32Size(4, type_);
	     }
	    // The loop bound is read from the list, so an empty list adds nothing.
	    for (int i = 0; i < programs_.size(); i++) {
	      size += com.google.protobuf.CodedOutputStream
	        .computeMessageSize(5, programs_.get(i));
	    }
	    for (int i = 0; i < lives_.size(); i++) {
	      size += com.google.protobuf.CodedOutputStream
	        .computeMessageSize(6, lives_.get(i));
	    }
	    size += unknownFields.size();
	    memoizedSerializedSize = size;
	    return size;
	  }
	
	  @Override
		protected Object writeReplace() throws ObjectStreamException {
			return super.writeReplace();
		}
	
		public static ResponseLbsDatas parseFrom(
	      com.google.protobuf.ByteString data)
	      throws com.google.protobuf.InvalidProtocolBufferException {
	    return PARSER.parseFrom(data);
	  }
	  public static ResponseLbsDatas parseFrom(
	      com.google.protobuf.ByteString data,
	      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
	      throws com.google.protobuf.InvalidProtocolBufferException {
	    return PARSER.parseFrom(data, extensionRegistry);
	  }
	  public static ResponseLbsDatas parseFrom(byte[] data)
	      throws com.google.protobuf.InvalidProtocolBufferException {
	    return PARSER.parseFrom(data);
	  }
	  public static ResponseLbsDatas parseFrom(
	      byte[] data,
	      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
	      throws com.google.protobuf.InvalidProtocolBufferException {
	    return PARSER.parseFrom(data, extensionRegistry);
	  }
	  public static ResponseLbsDatas parseFrom(java.io.InputStream input)
	      throws java.io.IOException {
	    return PARSER.parseFrom(input);
	  }
	  public static ResponseLbsDatas parseFrom(
	      java.io.InputStream input,
	      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
	      throws java.io.IOException {
	    return PARSER.parseFrom(input, extensionRegistry);
	  }
	  public static ResponseLbsDatas parseDelimitedFrom(java.io.InputStream input)
	      throws java.io.IOException {
	    return PARSER.parseDelimitedFrom(input);
	  }
	  public static ResponseLbsDatas parseDelimitedFrom(
	      java.io.InputStream input,
	      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
	      throws java.io.IOException {
	    return PARSER.parseDelimitedFrom(input, extensionRegistry);
	  }
	  public static ResponseLbsDatas parseFrom(
	      com.google.protobuf.CodedInputStream input)
	      throws java.io.IOException {
	    return PARSER.parseFrom(input);
	  }
	  public static ResponseLbsDatas parseFrom(
	      com.google.protobuf.CodedInputStream input,
	      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
	      throws java.io.IOException {
	    return PARSER.parseFrom(input, extensionRegistry);
	  }
	
	  public static ResponseLbsDatasBuilder newBuilder() { 
		  return ResponseLbsDatasBuilder.create(); 
	  }
	  @Override
	  public ResponseLbsDatasBuilder newBuilderForType() { return newBuilder(); }
	  public static ResponseLbsDatasBuilder newBuilder(ResponseLbsDatas prototype) {
	    return newBuilder().mergeFromMessage(prototype);
	  }
	  @Override
	  public ResponseLbsDatasBuilder toBuilder() { return newBuilder(this); }
	
	  /**
	   * Builder where bits 0x01 to 0x08 mark present ints and bits 0x10 and 0x20 mark that the
	   * programs and lives lists, respectively, are private ArrayLists it may append to.
	   */
	  public static final class ResponseLbsDatasBuilder extends
	      GeneratedMessageLite.Builder
	      implements ResponseLbsDatasOrBuilder {
	  private ResponseLbsDatasBuilder() {
	      init();
	    }
	
	    private void init() {
	    }
	
	    private static ResponseLbsDatasBuilder create() {
	    	ResponseLbsDatasBuilder builder = new ResponseLbsDatasBuilder();
	      return builder;
	    }


	    @Override
	    public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite other) {
	      return mergeFromMessage((ResponseLbsDatas) other);
	    }


	    @Override
	    public com.google.protobuf.AbstractMessageLite.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
	      return mergeFromStream(input, extensionRegistry);
	    }

	    @Override
	    public MessageLite buildPartial() {
	      return buildUnchecked();
	    }


	
	    /**
	     * Clears presence for the ints and puts back both shared empty lists with their ownership
	     * bits clear.
	     */
	    public ResponseLbsDatasBuilder clear() {
	      super.clear();
	      rcode_ = 0;
	      bitField0_ = (bitField0_ & ~0x00000001);
	      timeStamp_ = 0;
	      bitField0_ = (bitField0_ & ~0x00000002);
	      isLastPage_ = 0;
	      bitField0_ = (bitField0_ & ~0x00000004);
	      type_ = 0;
	      bitField0_ = (bitField0_ & ~0x00000008);
	      programs_ = Collections.emptyList();
	      bitField0_ = (bitField0_ & ~0x00000010);
	      lives_ = Collections.emptyList();
	      bitField0_ = (bitField0_ & ~0x00000020);
	      return this;
	    }
	
	
	    @Override
	    public ResponseLbsDatasBuilder clone() {
	      // Snapshots through buildUnchecked, which freezes both of this builder's lists, so the
	      // clone and the original share them read-only until one copies on change.
	      return create().mergeFromMessage(buildUnchecked());
	    }
	
	    @Override
	    public ResponseLbsDatas getDefaultInstanceForType() {
	      return ResponseLbsDatas.getDefaultInstance();
	    }

	    public ResponseLbsDatas build() {
	    	ResponseLbsDatas result = buildUnchecked();
	      if (!result.isInitialized()) {
	        throw newUninitializedMessageException(result);
	      }
	      return result;
	    }
	
	    /**
	     * Copies the four ints and their presence bits, then hands over each list; only bits 0x01
	     * to 0x08 can reach the message.
	     */
	    public ResponseLbsDatas buildUnchecked() {
	    	ResponseLbsDatas result = new ResponseLbsDatas(this);
	      int from_bitField0_ = bitField0_;
	      int to_bitField0_ = 0;
	      if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
	        to_bitField0_ |= 0x00000001;
	      }
	      result.rcode_ = rcode_;
	      if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
	        to_bitField0_ |= 0x00000002;
	      }
	      result.timeStamp_ = timeStamp_;
	      
	      if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
	          to_bitField0_ |= 0x00000004;
	       }
	      result.isLastPage_ = isLastPage_;
	      
	      if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
	          to_bitField0_ |= 0x00000008;
	       }
	      result.type_ = type_;
	      
	      // Uses the live bitField0_ because the step clears bit 0x10: the list is wrapped
	      // unmodifiable, shared with the message, and copied by the builder before any later
	      // append.
	      if (((bitField0_ & 0x00000010) == 0x00000010)) {
	    	  programs_ = Collections.unmodifiableList(programs_);
	         bitField0_ = (bitField0_ & ~0x00000010);
	       }
	      result.programs_ = programs_;
	      
	      // Same handover for the lives list with ownership bit 0x20.
	      if (((bitField0_ & 0x00000020) == 0x00000020)) {
	    	  lives_= Collections.unmodifiableList(lives_);
	         bitField0_ = (bitField0_ & ~0x00000020);
	       }
	      result.lives_ = lives_;
	      result.bitField0_ = to_bitField0_;
	      return result;
	    }
	
	    /**
	     * Overwrites present ints and concatenates each list, this builder's elements first.
	     * Example: this builder has no programs and lives [l1], other has programs [p1, p2] and
	     * lives [l2]; programs adopts other's list by reference, lives becomes a private copy [l1,
	     * l2].
	     */
	    public ResponseLbsDatasBuilder mergeFromMessage(ResponseLbsDatas other) {
	      if (other == ResponseLbsDatas.getDefaultInstance()) return this;
	      if (other.hasRcode()) {
	        setRcode(other.getRcode());
	      }
	      if (other.hasTimeStamp()) {
	        setTimeStamp(other.getTimeStamp());
	      }
	      // isLastPage is copied only when other has its bit set, so merging a message without it
	      // keeps this builder's value.
	      if (other.hasIsLastPage()) {
		        setIsLastPage(other.getIsLastPage());
		   }
	      if (other.hasType()) {
		        setType(other.getType());
		   }
	     
	      // An empty programs list in other leaves this builder's list alone.
	      if (!other.programs_.isEmpty()) {
	        if (programs_.isEmpty()) {
	          programs_ = other.programs_;
	          bitField0_ = (bitField0_ & ~0x00000010);
	        } else {
	          ensureProgramsIsMutable();
	          programs_.addAll(other.programs_);
	        }
	
	      }
	      // Handled exactly like programs but with ownership bit 0x20.
	      if (!other.lives_.isEmpty()) {
		        if (lives_.isEmpty()) {
		          lives_ = other.lives_;
		          bitField0_ = (bitField0_ & ~0x00000020);
		        } else {
		          ensureLivesIsMutable();
		          lives_.addAll(other.lives_);
		        }
		
		      }
	      this.setUnknownFields(this.getUnknownFields().concat(other.unknownFields));
	      return this;
	    }
	
	    @Override
	    public final boolean isInitialized() {
	      return true;
	    }
	
	    /**
	     * Merges a parsed message; if parsing fails, the ints and elements read so far are still
	     * merged before the exception is rethrown.
	     */
	    public ResponseLbsDatasBuilder mergeFromStream(
	    		com.google.protobuf.CodedInputStream input,
	        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
	        throws java.io.IOException {
	    	ResponseLbsDatas parsedMessage = null;
	      try {
	        parsedMessage = ResponseLbsDatas.PARSER.parsePartialFrom(input, extensionRegistry);
	      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
	        parsedMessage = (ResponseLbsDatas) e.getUnfinishedMessage();
	        throw e;
	      } finally {
	        if (parsedMessage != null) {
	          mergeFromMessage(parsedMessage);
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
	    public ResponseLbsDatasBuilder setRcode(int value) {
	      bitField0_ |= 0x00000001;
	      rcode_ = value;
	
	      return this;
	    }
	
	    private int timeStamp_ ;
	    public boolean hasTimeStamp() {
	      return ((bitField0_ & 0x00000002) == 0x00000002);
	    }
	    public int getTimeStamp() {
	      return timeStamp_;
	    }
	    public ResponseLbsDatasBuilder setTimeStamp(int value) {
	      bitField0_ |= 0x00000002;
	      timeStamp_ = value;
	
	      return this;
	    }
	    
		/**
		 * Builder copy of field 3 with presence bit 0x04; setIsLastPage raises the bit for any
		 * value including zero.
		 */
		private int isLastPage_ ;
		public boolean hasIsLastPage() {
		return ((bitField0_ & 0x00000004) == 0x00000004);
		}
		public int getIsLastPage() {
			return isLastPage_;
		}
		
		public ResponseLbsDatasBuilder setIsLastPage(int value){
			bitField0_ |= 0x00000004;
			isLastPage_ = value;
			return this;
		}
		
		private int type_ = 0;
		public boolean hasType() {
			return ((bitField0_ & 0x00000008) == 0x00000008);
		}
		public int getType() {
				return type_;
		}
		
		public ResponseLbsDatasBuilder setType(int value){
			bitField0_ |= 0x00000008;
			type_ = value;
			return this;
		}
		
	    private List<LZModelsPtlbuf.lbsProgramCard> programs_ =
	      Collections.emptyList();
	    /**
	     * Copies programs into a new ArrayList on the first change since the list was last shared
	     * and raises bit 0x10; later calls do nothing until the bit is cleared.
	     */
	    private void ensureProgramsIsMutable() {
	      if (!((bitField0_ & 0x00000010) == 0x00000010)) {
	    	  programs_ = new ArrayList<LZModelsPtlbuf.lbsProgramCard>(programs_);
	        bitField0_ |= 0x00000010;
	       }
	    }
	    
	    /**
	     * Returns a read-only view of the builder's current programs list.
	     */
	    public List<LZModelsPtlbuf.lbsProgramCard> getProgramsList() {
	      return Collections.unmodifiableList(programs_);
	    }
	   
	    public int getProgramsCount() {
	      return programs_.size();
	    }
	    
	    public LZModelsPtlbuf.lbsProgramCard getPrograms(int index) {
	      return programs_.get(index);
	    }
	    
	    private List<LZModelsPtlbuf.lbsLiveCard> lives_ =
	      Collections.emptyList();
	    /**
	     * Same copy-on-first-change rule for lives, using bit 0x20.
	     */
	    private void ensureLivesIsMutable() {
	      if (!((bitField0_ & 0x00000020) == 0x00000020)) {
	    	  lives_ = new ArrayList<LZModelsPtlbuf.lbsLiveCard>(lives_);
	        bitField0_ |= 0x00000020;
	       }
	    }
	    
	    public List<LZModelsPtlbuf.lbsLiveCard> getLivesList() {
	      return Collections.unmodifiableList(lives_);
	    }
	   
	    public int getLivesCount() {
	      return lives_.size();
	    }
	    
	    public LZModelsPtlbuf.lbsLiveCard getLives(int index) {
	      return lives_.get(index);
	    }
	    
	  }
	 private static final ResponseLbsDatas defaultInstance;
	 static {
	   defaultInstance = new ResponseLbsDatas(true);
	   defaultInstance.initFields();
	 }
	 private final com.google.protobuf.ByteString unknownFields;
	 // Use ResponseLbsDatas.newBuilder() to construct.
	 private ResponseLbsDatas(GeneratedMessageLite.Builder builder) {
	   super(builder);
	   this.unknownFields = builder.getUnknownFields();
	 }
	 private ResponseLbsDatas(boolean noInit) { this.unknownFields = com.google.protobuf.ByteString.EMPTY; }
	
	 public static ResponseLbsDatas getDefaultInstance() {
	   return defaultInstance;
	 }
	
	 public ResponseLbsDatas getDefaultInstanceForType() {
	   return defaultInstance;
	 }
	 
	 /**
	  * Reads tags until end of input: 8, 16, 24 and 32 are fields 1 to 4 as varints, while 42 and
	  * 50 add one element to programs or lives.
	  */
	 private ResponseLbsDatas(
	     com.google.protobuf.CodedInputStream input,
	     com.google.protobuf.ExtensionRegistryLite extensionRegistry)
	     throws com.google.protobuf.InvalidProtocolBufferException {
	   initFields();
	   // Bits 0x10 and 0x20 of this local record whether each list has already been replaced by a
	   // fresh ArrayList during this parse.
	   int mutable_bitField0_ = 0;
	   com.google.protobuf.ByteString.Output unknownFields = 
	       com.google.protobuf.ByteString.newOutput();
	   com.google.protobuf.CodedOutputStream unknownFieldsCodedOutput =
	       com.google.protobuf.CodedOutputStream.newInstance(unknownFields);
	   try {
	     boolean done = false;
	     while (!done) {
	       int tag = input.readTag();
	       switch (tag) {
	         case 0:
	           done = true;
	           break;
	         default: {
	           if (!parseUnknownField(input, unknownFieldsCodedOutput,
	                                  extensionRegistry, tag)) {
	             done = true;
	           }
	           break;
	         }
	        
	         case 8: {
	      	   bitField0_ |= 0x00000001;
	           rcode_ = input.readInt32();
	           break;
	         } 
	         case 16: {
	           bitField0_ |= 0x00000002;
	           timeStamp_ = input.readInt32();
	           break;
	         } 
	         case 24: {
	           bitField0_ |= 0x00000004;
	           isLastPage_ = input.readInt32();
	           break;
	         } 
	         case 32: {
	           bitField0_ |= 0x00000008;
	           type_ = input.readInt32();
	           break;
	         } 
	         // Tag 42 is field 5 with length-delimited wire type, 5 << 3 | 2; the first such
	         // record allocates the list and every record appends one element.
	         case 42: {
	           if (!((mutable_bitField0_ & 0x00000010) == 0x00000010)) {
	        	   programs_ = new ArrayList<LZModelsPtlbuf.lbsProgramCard>();
	             mutable_bitField0_ |= 0x00000010;
	           }
	           programs_.add(input.readMessage(LZModelsPtlbuf.lbsProgramCard.PARSER, extensionRegistry));
	           break;
	         }
	         // Tag 50 is field 6, 6 << 3 | 2, handled the same way for lives.
	         case 50: {
		           if (!((mutable_bitField0_ & 0x00000020) == 0x00000020)) {
		        	   lives_ = new ArrayList<LZModelsPtlbuf.lbsLiveCard>();
		             mutable_bitField0_ |= 0x00000020;
		           }
		           lives_.add(input.readMessage(LZModelsPtlbuf.lbsLiveCard.PARSER, extensionRegistry));
		           break;
		         }
	       }
	     }
	   } catch (com.google.protobuf.InvalidProtocolBufferException e) {
	     throw e.setUnfinishedMessage(this);
	   } catch (java.io.IOException e) {
	     throw new com.google.protobuf.InvalidProtocolBufferException(
	         e.getMessage()).setUnfinishedMessage(this);
	   } finally {
	     // Freezes programs even on failure, so a partial message attached to an exception is
	     // read-only too.
	     if (((mutable_bitField0_ & 0x00000010) == 0x00000010)) {
	    	 programs_ = Collections.unmodifiableList(programs_);
	     }
	     // Freezes lives under the same rule; a list with no records stays the shared empty list.
	     if (((mutable_bitField0_ & 0x00000020) == 0x00000020)) {
		    	 lives_ = Collections.unmodifiableList(lives_);
		     }
	     try {
	       unknownFieldsCodedOutput.flush();
	     } catch (java.io.IOException e) {
	     // ignored; whatever was collected is still stored below
	     } finally {
	       this.unknownFields = unknownFields.toByteString();
	     }
	     makeExtensionsImmutable();
	   }
	 }
	}
 
 /**
  * Read interface for the four ints and both lists, shared by the message and its builder.
  */
 public interface ResponseLbsDatasOrBuilder
	   extends com.google.protobuf.MessageLiteOrBuilder {
	
	    boolean hasRcode();
	    int getRcode();

	    boolean hasTimeStamp();
	    int getTimeStamp();
	    
	    boolean hasIsLastPage();
	    int getIsLastPage();
	    
	    boolean hasType();
	    int getType();
	    
	    List<LZModelsPtlbuf.lbsProgramCard>getProgramsList();
	    LZModelsPtlbuf.lbsProgramCard getPrograms(int index);
	    int getProgramsCount();
	    
	    List<LZModelsPtlbuf.lbsLiveCard>getLivesList();
	    LZModelsPtlbuf.lbsLiveCard getLives(int index);
	    int getLivesCount();
	 }
 
 /**
  * Request message with a nested head in field 1 and a string in field 2, tracked by bits 0x01 and
  * 0x02; here the default instance is assigned in a static block placed after the builder class.
  */
 public static final class RequestLbsPage extends GeneratedMessageLite implements
	RequestLbsPageOrBuilder {
	public static final int HEAD_FIELD_NUMBER = 1;
 	public static final int IP_FIELD_NUMBER = 2;
 	private static final long serialVersionUID = 0L;
 	public static com.google.protobuf.Parser<RequestLbsPage> PARSER = new
     com.google.protobuf.AbstractParser<RequestLbsPage>() {
	   @Override
	   public RequestLbsPage parsePartialFrom(
	       com.google.protobuf.CodedInputStream input,
	       com.google.protobuf.ExtensionRegistryLite extensionRegistry)
	       throws com.google.protobuf.InvalidProtocolBufferException {
	     return new RequestLbsPage(input, extensionRegistry);
	   }
 	};
 	
 	  @Override
 	  public com.google.protobuf.Parser<RequestLbsPage> getParserForType() {
 	    return PARSER;
 	  }
 	  
 	 /**
 	  * Presence bits: 0x01 head, 0x02 ip.
 	  */
 	 private int bitField0_; 
 	 private LZModelsPtlbuf.head head_;
 	 public boolean hasHead() {
 	   return ((bitField0_ & 0x00000001) == 0x00000001);
 	 }
 	 public LZModelsPtlbuf.head getHead() {
 	   return head_;
 	 }
 	 /**
 	  * Holds a String or a ByteString; parsing stores bytes, and the getters swap in the other
 	  * form on demand.
 	  */
 	 private Object ip_;
 	 public boolean hasIp() {
 	   return ((bitField0_ & 0x00000002) == 0x00000002);
 	 }
 	 /**
 	  * Decodes bytes as UTF-8 and caches the String only for valid input, so invalid bytes keep
 	  * their exact form for getIpBytes and writeTo.
 	  */
 	 public String getIp() {
 	   Object ref = ip_;
 	   if (ref instanceof String) {
 	     return (String) ref;
 	   } else {
 		   com.google.protobuf.ByteString bs = 
 	           (com.google.protobuf.ByteString) ref;
 	       String s = bs.toStringUtf8();
 	       if (bs.isValidUtf8()) {
 	         ip_ = s;
 	       }
 	       return s;
 	   }
 	 }
 	 /**
 	  * Encodes a String once and keeps the ByteString, so getSerializedSize and writeTo reuse the
 	  * same bytes.
 	  */
 	 public com.google.protobuf.ByteString
 	     getIpBytes() {
 	   Object ref = ip_;
 	   if (ref instanceof String) {
 	     com.google.protobuf.ByteString b = 
 	    		 com.google.protobuf.ByteString.copyFromUtf8((String) ref);
 	     ip_ = b;
 	     return b;
 	   } else {
 	     return (com.google.protobuf.ByteString) ref;
 	   }
 	 }
 	 
 	/**
 	 * Sets the default head and the empty string; it runs for the default instance and before
 	 * parsing.
 	 */
 	private void initFields() {
 	    head_ = LZModelsPtlbuf.head.getDefaultInstance();
 	    ip_ = "";
 	  }
	  private byte memoizedIsInitialized = -1;
	public final boolean isInitialized() {
	byte isInitialized = memoizedIsInitialized;
	if (isInitialized == 1) return true;
	if (isInitialized == 0) return false;
	memoizedIsInitialized = 1;
	return true;
	}
	
	 /**
	  * Primes the size cache, then writes head and ip only if their bits are set, followed by the
	  * unknown bytes.
	  */
	 public void writeTo(com.google.protobuf.CodedOutputStream output)
     throws java.io.IOException {
     getSerializedSize();
     if (((bitField0_ & 0x00000001) == 0x00000001)) {
       output.writeMessage(1, head_);
     }
     if (((bitField0_ & 0x00000002) == 0x00000002)) {
  	   output.writeBytes(2, getIpBytes());
  	 }
     output.writeRawBytes(unknownFields);
   }
	 
	private int memoizedSerializedSize = -1;
	public int getSerializedSize() {
	 int size = memoizedSerializedSize;
	  if (size != -1) return size;
	  size = 0;
	  if (((bitField0_ & 0x00000001) == 0x00000001)) {
	    size += com.google.protobuf.CodedOutputStream.computeMessageSize(1, head_);
	  }
	  if (((bitField0_ & 0x00000002) == 0x00000002)) {
	   size += com.google.protobuf.CodedOutputStream
	      .computeBytesSize(2, getIpBytes());
	 }
	 size += unknownFields.size();
	 memoizedSerializedSize = size;
	 return size;
	}
	
	/**
	 * Takes the builder's unknown bytes; buildUnchecked fills in head, ip and the presence bits
	 * afterwards.
	 */
	private RequestLbsPage(GeneratedMessageLite.Builder
			builder) {
			super(builder);
			this.unknownFields = builder.getUnknownFields();
			}
	/**
	 * Used only by the static block for the default instance; head_ and ip_ stay null until
	 * initFields runs.
	 */
	private RequestLbsPage(boolean noInit) {
			this.unknownFields = com.google.protobuf.ByteString.EMPTY;
			}
	private final com.google.protobuf.ByteString unknownFields;
	
	/**
	 * Assigned once by the static block at the end of this class; getDefaultInstance returns it
	 * and merges compare against it by reference.
	 */
	private static final RequestLbsPage defaultInstance;
	public static RequestLbsPage getDefaultInstance() {
		 return defaultInstance;
		  }
	
	  public RequestLbsPage getDefaultInstanceForType() {
	    return defaultInstance;
	  }
	  
	  /**
	   * Reads tags until end of input: 10 is the nested head and 18 is ip as length-delimited
	   * bytes; other tags are kept as unknown bytes.
	   */
	  private RequestLbsPage(
		        com.google.protobuf.CodedInputStream input,
		        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
		throws com.google.protobuf.InvalidProtocolBufferException {
		   initFields();
		   com.google.protobuf.ByteString.Output unknownFields = 
			         com.google.protobuf.ByteString.newOutput();
		   com.google.protobuf.CodedOutputStream unknownFieldsCodedOutput =
		         com.google.protobuf.CodedOutputStream.newInstance(unknownFields);
		   try {
		     boolean done = false;
		     while (!done) {
		       int tag = input.readTag();
		       switch (tag) {
		         case 0:
		           done = true;
		           break;
		         default: {
		           if (!parseUnknownField(input, unknownFieldsCodedOutput,
		                extensionRegistry, tag)) {
		             done = true;
		                }
		            break;
		            }
		         // A second head record is merged onto the first instead of replacing it.
		         case 10: {
		       	   LZModelsPtlbuf.head.Builder subBuilder = null;
		             if (((bitField0_ & 0x00000001) == 0x00000001)) {
		               subBuilder = head_.toBuilder();
		             }
		             head_ = input.readMessage(LZModelsPtlbuf.head.PARSER, extensionRegistry);
		             if (subBuilder != null) {
		               subBuilder.mergeFrom(head_);
		               head_ = subBuilder.buildPartial();
		             }
		             bitField0_ |= 0x00000001;
		             break;
		           }
		         // Stores ip undecoded, so invalid UTF-8 does not fail the parse; a repeated
		         // record overwrites the earlier one.
		         case 18: {
		             com.google.protobuf.ByteString bs = input.readBytes();
		             bitField0_ |= 0x00000002;
		             ip_ = bs;
		             break;
		           }           
		       }
		     }
		   } catch (com.google.protobuf.InvalidProtocolBufferException e) {
		     throw e.setUnfinishedMessage(this);
		   } catch (java.io.IOException e) {
		     throw new com.google.protobuf.InvalidProtocolBufferException(
		         e.getMessage()).setUnfinishedMessage(this);
		   } finally {
		     try {
		       unknownFieldsCodedOutput.flush();
		     } catch (java.io.IOException e) {
		     // ignored; whatever was collected is still stored below
		     } finally {
		       this.unknownFields = unknownFields.toByteString();
		     }
		     makeExtensionsImmutable();
		   }
		 }
	  
	  @Override
		protected Object writeReplace() throws ObjectStreamException {
			return super.writeReplace();
		}
	
		public static RequestLbsPage parseFrom(
	      com.google.protobuf.ByteString data)
	      throws com.google.protobuf.InvalidProtocolBufferException {
	    return PARSER.parseFrom(data);
	  }
	  public static RequestLbsPage parseFrom(
	      com.google.protobuf.ByteString data,
	      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
	      throws com.google.protobuf.InvalidProtocolBufferException {
	    return PARSER.parseFrom(data, extensionRegistry);
	  }
	  public static RequestLbsPage parseFrom(byte[] data)
	      throws com.google.protobuf.InvalidProtocolBufferException {
	    return PARSER.parseFrom(data);
	  }
	  public static RequestLbsPage parseFrom(
	      byte[] data,
	      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
	      throws com.google.protobuf.InvalidProtocolBufferException {
	    return PARSER.parseFrom(data, extensionRegistry);
	  }
	  public static RequestLbsPage parseFrom(java.io.InputStream input)
	      throws java.io.IOException {
	    return PARSER.parseFrom(input);
	  }
	  public static RequestLbsPage parseFrom(
	      java.io.InputStream input,
	      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
	      throws java.io.IOException {
	    return PARSER.parseFrom(input, extensionRegistry);
	  }
	  public static RequestLbsPage parseDelimitedFrom(java.io.InputStream input)
	      throws java.io.IOException {
	    return PARSER.parseDelimitedFrom(input);
	  }
	  public static RequestLbsPage parseDelimitedFrom(
	      java.io.InputStream input,
	      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
	      throws java.io.IOException {
	    return PARSER.parseDelimitedFrom(input, extensionRegistry);
	  }
	  public static RequestLbsPage parseFrom(
	      com.google.protobuf.CodedInputStream input)
	      throws java.io.IOException {
	    return PARSER.parseFrom(input);
	  }
	  public static RequestLbsPage parseFrom(
	      com.google.protobuf.CodedInputStream input,
	      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
	      throws java.io.IOException {
	    return PARSER.parseFrom(input, extensionRegistry);
	  }
	
	  public static RequestLbsPageBuilder newBuilder() { 
		  return RequestLbsPageBuilder.create(); 
	  }
	  @Override
	  public RequestLbsPageBuilder newBuilderForType() { return newBuilder(); }
	  public static RequestLbsPageBuilder newBuilder(RequestLbsPage prototype) {
	    return newBuilder().mergeFromMessage(prototype);
	  }
	  @Override
	  public RequestLbsPageBuilder toBuilder() { return newBuilder(this); }
	  
	  /**
	   * Builder holding its own head, ip and presence bits in the message's layout.
	   */
	  public static final class RequestLbsPageBuilder extends GeneratedMessageLite.Builder implements
	  RequestLbsPageOrBuilder{
		  private RequestLbsPageBuilder() {
		        init();
		  }
		
		private static RequestLbsPageBuilder create() {
			return new RequestLbsPageBuilder();
		}


		@Override
		public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite other) {
			return mergeFromMessage((RequestLbsPage) other);
		}


		@Override
		public com.google.protobuf.AbstractMessageLite.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
			return mergeFromStream(input, extensionRegistry);
		}

		@Override
		public MessageLite buildPartial() {
			return buildUnchecked();
		}

		
		/**
		 * Returns the message's default instance through getDefaultInstance4; the declared return
		 * type is the base GeneratedMessageLite rather than this message class.
		 */
		@Override
		public com.google.protobuf.GeneratedMessageLite getDefaultInstanceForType() {
		    return getDefaultInstance4();
		}
		
		private void init() {
		}

		public RequestLbsPageBuilder clear(){
			super.clear();
			head_ = LZModelsPtlbuf.head.getDefaultInstance();
			bitField0_ = (bitField0_ & ~0x00000001);
			ip_ = "";
			bitField0_ = (bitField0_ & ~0x00000002);
			return this;
		}
		
		@Override
	    public RequestLbsPageBuilder clone()  {
		      return create().mergeFromMessage(buildUnchecked());
		}
		
		/**
		 * Public accessor that returns RequestLbsPage.getDefaultInstance().
		 */
		public RequestLbsPage getDefaultInstance4(){
		    return RequestLbsPage.getDefaultInstance();
		}
		
		public RequestLbsPage build() {
			RequestLbsPage result = buildUnchecked();
	        if (!result.isInitialized()) {
	          throw newUninitializedMessageException(result);
	        }
	        return result;
	    }
		
		/**
		 * Copies head and ip and carries over only the presence bits set here, so an unset ip
		 * stays the empty String and is not written.
		 */
		public RequestLbsPage buildUnchecked(){
			RequestLbsPage result = new RequestLbsPage(this);
			int from_bitField0_ = bitField0_;
		    int to_bitField0_ = 0;
		    if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
		          to_bitField0_ |= 0x00000001;
		    }
		    result.head_ = head_;
		    
		    if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
		          to_bitField0_ |= 0x00000002;
		    }
		    result.ip_ = ip_;
		    result.bitField0_ = to_bitField0_;
		    return result;
		 }
		
		/**
		 * Applies present fields from other: head is combined through mergeHead and ip is
		 * overwritten, then other's unknown bytes are appended.
		 */
		public RequestLbsPageBuilder mergeFromMessage(RequestLbsPage other){
			if (other == RequestLbsPage.getDefaultInstance()) return this;
		    if (other.hasHead()) {
		      mergeHead(other.getHead());
		    }
		    // Copies the raw String or ByteString object, avoiding any UTF-8 decode during the
		    // merge.
		    if (other.hasIp()) {
		        bitField0_ |= 0x00000002;
		        ip_ = other.ip_;
		    }
		    this.setUnknownFields(this.getUnknownFields().concat(other.unknownFields));
		    return this;
		}
		
	     
	     
	        
	    /**
	     * Merges a parsed message; on failure the partial message is merged before the exception
	     * propagates.
	     */
	    public RequestLbsPageBuilder mergeFromStream(
	    		com.google.protobuf.CodedInputStream input,
	        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
	        throws java.io.IOException {
	    	RequestLbsPage parsedMessage = null;
	      try {
	        parsedMessage = RequestLbsPage.PARSER.parsePartialFrom(input, extensionRegistry);
	      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
	        parsedMessage = (RequestLbsPage) e.getUnfinishedMessage();
	        throw e;
	      } finally {
	        if (parsedMessage != null) {
	          mergeFromMessage(parsedMessage);
	        }
	      }
	      return this;
	    }

	    @Override
	    public final boolean isInitialized() {
	      return true;
	    }
	    
	    private int bitField0_;
		
	 	private LZModelsPtlbuf.head head_ = LZModelsPtlbuf.head.getDefaultInstance();
	 	public boolean hasHead() {
	 	   return ((bitField0_ & 0x00000001) == 0x00000001);
	 	 }
	 	public LZModelsPtlbuf.head getHead() {
	 	   return head_;
	 	 }
	 	/**
	 	 * Rejects null, then replaces any earlier head and raises bit 0x01.
	 	 */
	 	public RequestLbsPageBuilder setHead(LZModelsPtlbuf.head value) {
	 	   if (value == null) {
	 	     throw new NullPointerException();
	 	   }
	 	   head_ = value;

	 	   bitField0_ |= 0x00000001;
	 	   return this;
	 	 }
	 	
	 	/**
	 	 * Combines with an existing non-default head through head's builder, or stores value
	 	 * directly when no such head is present.
	 	 */
	 	public RequestLbsPageBuilder mergeHead(LZModelsPtlbuf.head value) {
	 	   if (((bitField0_ & 0x00000001) == 0x00000001) &&
	 	       head_ != LZModelsPtlbuf.head.getDefaultInstance()) {
	 	     head_ =
	 	    		 LZModelsPtlbuf.head.newBuilder(head_).mergeFrom(value).buildPartial();
	 	   } else {
	 	     head_ = value;
	 	   }

	 	   bitField0_ |= 0x00000001;
	 	   return this;
	 	 }
	 	
       /**
        * Starts as the empty String; becomes a ByteString only through a merge from a parsed
        * message or through getIpBytes.
        */
       private Object ip_ = "";
       public boolean hasIp() {
         return ((bitField0_ & 0x00000002) == 0x00000002);
       }
       public String getIp() {
         Object ref = ip_;
         if (!(ref instanceof String)) {
           com.google.protobuf.ByteString bs =
               (com.google.protobuf.ByteString) ref;
           String s = bs.toStringUtf8();
           if (bs.isValidUtf8()) {
            ip_ = s;
           }
           return s;
         } else {
           return (String) ref;
         }
       }
       public com.google.protobuf.ByteString
           getIpBytes() {
         Object ref = ip_;
         if (ref instanceof String) {
           com.google.protobuf.ByteString b = 
               com.google.protobuf.ByteString.copyFromUtf8((String) ref);
           ip_ = b;
           return b;
         } else {
           return (com.google.protobuf.ByteString) ref;
         }
       }
       /**
        * Rejects null before changing the builder, then stores the String and raises bit 0x02.
        */
       public RequestLbsPageBuilder setIp(String value) {
         if (value == null) {
           throw new NullPointerException();
         }
         bitField0_ |= 0x00000002;
         ip_ = value;

         return this;
       }	 	
 	}
	  static {
	    // Static initialisers run in textual order, so PARSER already exists when this runs;
	    // initFields replaces the null head_ and ip_ left by the noInit constructor.
	    defaultInstance = new RequestLbsPage(true);
	    defaultInstance.initFields();
	  }
 }
 
 /**
  * Read interface for head and ip, shared by the message and its builder.
  */
 public interface RequestLbsPageOrBuilder
 	extends com.google.protobuf.MessageLiteOrBuilder {		
	 	boolean hasHead();
	 	LZModelsPtlbuf.head getHead();
	 	
	    boolean hasIp();
	    String getIp();
	    com.google.protobuf.ByteString getIpBytes();
 }
 
 
 /**
  * Response message with two int32 fields, 1 and 2, tracked by bits 0x01 and 0x02, and no repeated
  * fields.
  */
 public static final class ResponseLbsPage extends GeneratedMessageLite implements
 ResponseLbsPageOrBuilder {
 	 private static final long serialVersionUID = 0L;
 	 public static final int RCODE_FIELD_NUMBER = 1;
 	 /**
 	  * Field 1; read through getRcode, with hasRcode telling an absent value apart from an
 	  * explicit zero.
 	  */
 	 private int rcode_;
 	 public boolean hasRcode() {
 	   return ((bitField0_ & 0x00000001) == 0x00000001);
 	 }
 	 public int getRcode() {
 	   return rcode_;
 	 }

 	 public static final int PAGEID_FIELD_NUMBER = 2;
 	 /**
 	  * Field 2; like field 1 it is written only when its presence bit is set.
 	  */
 	 private int pageId_;
 	 public boolean hasPageId() {
 	   return ((bitField0_ & 0x00000002) == 0x00000002);
 	 }
 	 public int getPageId() {
 	   return pageId_;
 	 }
 	
 	 /**
 	  * Parser used by every static parse overload and by the builder's mergeFromStream; it calls
 	  * the private stream constructor.
 	  */
 	 public static com.google.protobuf.Parser<ResponseLbsPage> PARSER = new
 	     com.google.protobuf.AbstractParser<ResponseLbsPage>() {
 	   @Override 
 	   public ResponseLbsPage parsePartialFrom(
 	       com.google.protobuf.CodedInputStream input,
 	       com.google.protobuf.ExtensionRegistryLite extensionRegistry)
 	       throws com.google.protobuf.InvalidProtocolBufferException {
 	     return new ResponseLbsPage(input, extensionRegistry);
 	   }
 	 };
  	  @Override
  	  public com.google.protobuf.Parser<ResponseLbsPage> getParserForType() {
  	    return PARSER;
  	  }
  	  
  	 /**
  	  * Presence bits: 0x01 rcode, 0x02 pageId.
  	  */
  	 private int bitField0_; 
	 /**
	  * Sets both ints to zero before parsing and for the default instance.
	  */
	 private void initFields() {
	    rcode_ = 0;
	    pageId_ = 0;
	  }
	  private byte memoizedIsInitialized = -1;
	public final boolean isInitialized() {
	byte isInitialized = memoizedIsInitialized;
	if (isInitialized == 1) return true;
	if (isInitialized == 0) return false;
	memoizedIsInitialized = 1;
	return true;
	}
	
	 /**
	  * Example: with rcode = 0 set and pageId unset, it writes tag 8 and a single 0 byte, 2 bytes,
	  * then the unknown bytes.
	  */
	 public void writeTo(com.google.protobuf.CodedOutputStream output)
     throws java.io.IOException {
     getSerializedSize();
     if (((bitField0_ & 0x00000001) == 0x00000001)) {
       output.writeInt32(1, rcode_);
     }
     if (((bitField0_ & 0x00000002) == 0x00000002)) {
  	   output.writeInt32(2, pageId_);
  	 }
     output.writeRawBytes(unknownFields);
   }
	 
	private int memoizedSerializedSize = -1;
	/**
	 * Each set field costs one tag byte plus its varint; a negative value takes a 10-byte varint,
	 * 11 bytes with the tag.
	 */
	public int getSerializedSize() {
	 int size = memoizedSerializedSize;
	  if (size != -1) return size;
	  size = 0;
	  if (((bitField0_ & 0x00000001) == 0x00000001)) {
	    size += com.google.protobuf.CodedOutputStream
	      .computeInt32Size(1, rcode_);
	  }
	  if (((bitField0_ & 0x00000002) == 0x00000002)) {
	   size += com.google.protobuf.CodedOutputStream
	      .computeInt32Size(2, pageId_);
	 }
	 size += unknownFields.size();
	 memoizedSerializedSize = size;
	 return size;
	}
	/**
	 * Takes the builder's unknown bytes; buildUnchecked sets the ints and presence bits after this
	 * returns.
	 */
	private ResponseLbsPage(GeneratedMessageLite.Builder
			builder) {
			super(builder);
			this.unknownFields = builder.getUnknownFields();
			}
	/**
	 * Used only for the default instance created in the static block at the end of this class.
	 */
	private ResponseLbsPage(boolean noInit) {
			this.unknownFields = com.google.protobuf.ByteString.EMPTY;
			}
	private final com.google.protobuf.ByteString unknownFields;
	/**
	 * Assigned once in the static block below; merges compare against it by reference.
	 */
	private static final ResponseLbsPage defaultInstance;
	public static ResponseLbsPage getDefaultInstance() {
		 return defaultInstance;
		  }	
	 public ResponseLbsPage getDefaultInstanceForType() {
    	return defaultInstance;
  	  }
	  /**
	   * Reads tags until end of input: 8 is field 1 and 16 is field 2, both varints; a repeated
	   * record overwrites the earlier value and other tags become unknown bytes.
	   */
	  private ResponseLbsPage(
		        com.google.protobuf.CodedInputStream input,
		        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
		throws com.google.protobuf.InvalidProtocolBufferException {
		   initFields();
		   com.google.protobuf.ByteString.Output unknownFields = 
			         com.google.protobuf.ByteString.newOutput();
		   com.google.protobuf.CodedOutputStream unknownFieldsCodedOutput =
		         com.google.protobuf.CodedOutputStream.newInstance(unknownFields);
		   try {
		     boolean done = false;
		     while (!done) {
		       int tag = input.readTag();
		       switch (tag) {
		         case 0:
		           done = true;
		           break;
		         default: {
		           if (!parseUnknownField(input, unknownFieldsCodedOutput,
		                extensionRegistry, tag)) {
		             done = true;
		                }
		            break;
		            }
		         case 8: {
		       	    bitField0_ |= 0x00000001;
		       	    rcode_ = input.readInt32();
		             break;
		           }
		         case 16: {
		           bitField0_ |= 0x00000002;
		           pageId_ = input.readInt32();
		           break;
		          }       
		       }
		     }
		   } catch (com.google.protobuf.InvalidProtocolBufferException e) {
		     throw e.setUnfinishedMessage(this);
		   } catch (java.io.IOException e) {
		     throw new com.google.protobuf.InvalidProtocolBufferException(
		         e.getMessage()).setUnfinishedMessage(this);
		   } finally {
		     try {
		       unknownFieldsCodedOutput.flush();
		     } catch (java.io.IOException e) {
		     // ignored; whatever was collected is still stored below
		     } finally {
		       this.unknownFields = unknownFields.toByteString();
		     }
		     makeExtensionsImmutable();
		   }
		 }
	  
	  @Override
		protected Object writeReplace() throws ObjectStreamException {
			return super.writeReplace();
		}
	
		public static ResponseLbsPage parseFrom(
	      com.google.protobuf.ByteString data)
	      throws com.google.protobuf.InvalidProtocolBufferException {
	    return PARSER.parseFrom(data);
	  }
	  public static ResponseLbsPage parseFrom(
	      com.google.protobuf.ByteString data,
	      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
	      throws com.google.protobuf.InvalidProtocolBufferException {
	    return PARSER.parseFrom(data, extensionRegistry);
	  }
	  public static ResponseLbsPage parseFrom(byte[] data)
	      throws com.google.protobuf.InvalidProtocolBufferException {
	    return PARSER.parseFrom(data);
	  }
	  public static ResponseLbsPage parseFrom(
	      byte[] data,
	      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
	      throws com.google.protobuf.InvalidProtocolBufferException {
	    return PARSER.parseFrom(data, extensionRegistry);
	  }
	  public static ResponseLbsPage parseFrom(java.io.InputStream input)
	      throws java.io.IOException {
	    return PARSER.parseFrom(input);
	  }
	  public static ResponseLbsPage parseFrom(
	      java.io.InputStream input,
	      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
	      throws java.io.IOException {
	    return PARSER.parseFrom(input, extensionRegistry);
	  }
	  public static ResponseLbsPage parseDelimitedFrom(java.io.InputStream input)
	      throws java.io.IOException {
	    return PARSER.parseDelimitedFrom(input);
	  }
	  public static ResponseLbsPage parseDelimitedFrom(
	      java.io.InputStream input,
	      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
	      throws java.io.IOException {
	    return PARSER.parseDelimitedFrom(input, extensionRegistry);
	  }
	  public static ResponseLbsPage parseFrom(
	      com.google.protobuf.CodedInputStream input)
	      throws java.io.IOException {
	    return PARSER.parseFrom(input);
	  }
	  public static ResponseLbsPage parseFrom(
	      com.google.protobuf.CodedInputStream input,
	      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
	      throws java.io.IOException {
	    return PARSER.parseFrom(input, extensionRegistry);
	  }
	
	  /**
	   * Starts a builder with both ints absent.
	   */
	  public static ResponseLbsPageBuilder newBuilder() { 
		  return ResponseLbsPageBuilder.create(); 
	  }
	  @Override
	  public ResponseLbsPageBuilder newBuilderForType() { return newBuilder(); }
	  public static ResponseLbsPageBuilder newBuilder(ResponseLbsPage prototype) {
	    return newBuilder().mergeFromMessage(prototype);
	  }
	  @Override
	  public ResponseLbsPageBuilder toBuilder() { return newBuilder(this); }
	  
	  
	  /**
	   * Builder holding its own two ints and presence bits in the message's layout.
	   */
	  public static final class ResponseLbsPageBuilder extends GeneratedMessageLite.Builder implements
	  ResponseLbsPageOrBuilder {
		  
		  private ResponseLbsPageBuilder() {
		        init();
		      }
		
		private static ResponseLbsPageBuilder create() {
			return new ResponseLbsPageBuilder();
		}


		/**
		 * Entry point for library merges; the cast throws ClassCastException for any other message
		 * class.
		 */
		@Override
		public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite other) {
			return mergeFromMessage((ResponseLbsPage) other);
		}



		@Override
		public MessageLite buildPartial() {
			return buildUnchecked();
		}


		
		 /**
		  * Returns the message's default instance through getDefaultInstance8, typed as the base
		  * GeneratedMessageLite.
		  */
		 @Override
	     public com.google.protobuf.GeneratedMessageLite getDefaultInstanceForType() {
		    return getDefaultInstance8();
		 }
	     
		private void init() {
		}
		 @Override
		 public ResponseLbsPageBuilder clone() {
			 return create().mergeFromMessage(buildUnchecked());
		 }
	 
		 
		/**
		 * Sets both ints back to zero and clears their presence bits after super.clear() resets
		 * the base state.
		 */
		public ResponseLbsPageBuilder clear() {
	      super.clear();
	      rcode_ = 0;
	      bitField0_ = (bitField0_ & ~0x00000001);
	      pageId_ = 0;
	      bitField0_ = (bitField0_ & ~0x00000002);
	      return this;
	    }
		
		 
		 /**
		  * Public accessor that returns ResponseLbsPage.getDefaultInstance().
		  */
		 public ResponseLbsPage getDefaultInstance8() {
			    return ResponseLbsPage.getDefaultInstance();
		}
		 
		  public ResponseLbsPage build() {
			  ResponseLbsPage result = buildUnchecked();
			  if (!result.isInitialized()) {
		          throw newUninitializedMessageException(result);
		      }
		    return result;
		   }
		  
		    
		/**
		 * Copies both ints and carries over only the presence bits set here.
		 */
		public ResponseLbsPage buildUnchecked(){
			ResponseLbsPage result = new ResponseLbsPage(this);
			int from_bitField0_ = bitField0_;
			int to_bitField0_ = 0;
			if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
			    to_bitField0_ |= 0x00000001;
			 }
	        result.rcode_ = rcode_;
	        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
			        to_bitField0_ |= 0x00000002;
	         }
	       result.pageId_ = pageId_;
	       result.bitField0_ = to_bitField0_;
	       return result;
		 }
		
	/**
	 * Overwrites the ints that other has set and appends other's unknown bytes; merging the
	 * default instance returns at once.
	 */
	public ResponseLbsPageBuilder mergeFromMessage(ResponseLbsPage other){
		if (other == ResponseLbsPage.getDefaultInstance()) return this;
	      if (other.hasRcode()) {
	        setRcode(other.getRcode());
	      }
	      if (other.hasPageId()) {
	        setPageId(other.getPageId());
	      }
	      this.setUnknownFields(this.getUnknownFields().concat(other.unknownFields));
	      return this;
	}
		
		/**
		 * Narrows the return type to this builder and routes the library's stream merge to
		 * mergeFromStream.
		 */
		@Override
		public ResponseLbsPageBuilder mergeFrom(
		    com.google.protobuf.CodedInputStream input,
		    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
		        throws java.io.IOException {
			 return mergeFromStream(input, extensionRegistry);
		}
		
		/**
		 * Merges a parsed message; if parsing fails, the values read so far are merged before the
		 * exception is rethrown.
		 */
		public ResponseLbsPageBuilder mergeFromStream(
		    		com.google.protobuf.CodedInputStream input,
		        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
		        throws java.io.IOException {
			ResponseLbsPage parsedMessage = null;
		      try {
		        parsedMessage = ResponseLbsPage.PARSER.parsePartialFrom(input, extensionRegistry);
		      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
		        parsedMessage = (ResponseLbsPage) e.getUnfinishedMessage();
		        throw e;
		      } finally {
		        if (parsedMessage != null) {
		          mergeFromMessage(parsedMessage);
		        }
		      }
		      return this;
		    }
		
	    @Override
	    public final boolean isInitialized() {
	      return true;
	    }
	    
	    /**
	     * Same bit layout as the message: 0x01 rcode, 0x02 pageId.
	     */
	    private int bitField0_;

	    private int rcode_ ;
	    public boolean hasRcode() {
	      return ((bitField0_ & 0x00000001) == 0x00000001);
	    }
	    public int getRcode() {
	      return rcode_;
	    }
	    /**
	     * Raises bit 0x01 for any value, so an explicit 0 is written to the wire.
	     */
	    public ResponseLbsPageBuilder setRcode(int value) {
	      bitField0_ |= 0x00000001;
	      rcode_ = value;

	      return this;
	    }

	    private int pageId_ ;
	    public boolean hasPageId() {
	      return ((bitField0_ & 0x00000002) == 0x00000002);
	    }
	    public int getPageId() {
	      return pageId_;
	    }
	    /**
	     * Raises bit 0x02 for any value, including zero and negatives.
	     */
	    public ResponseLbsPageBuilder setPageId(int value) {
	      bitField0_ |= 0x00000002;
	      pageId_ = value;
	      return this;
	    }
	 } 
	 static {
	    // Runs after PARSER is initialised; initFields gives the default instance its zero values
	    // and no presence bits.
	    defaultInstance = new ResponseLbsPage(true);
	    defaultInstance.initFields();
	  }
}
 
		
 /**
  * Read interface for the two ints, shared by the message and its builder.
  */
 public interface ResponseLbsPageOrBuilder
 	extends com.google.protobuf.MessageLiteOrBuilder {		
	 	boolean hasRcode();
	 	int getRcode();
	 	boolean hasPageId();
	 	int getPageId();
 } 
}
