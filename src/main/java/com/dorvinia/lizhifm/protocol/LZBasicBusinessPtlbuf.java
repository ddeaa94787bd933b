/*
 * Defines protocol-buffer lite message types, each made of a message class, a mutable Builder, an
 * OrBuilder interface that both implement, and a static PARSER. Values enter a message in one of
 * two ways: from a Builder, whose setters record values and presence bits that buildPartialMessage
 * copies into a new instance, or from PARSER, whose private constructor reads tagged fields from a
 * CodedInputStream and keeps unrecognised tags as raw bytes. Values leave through writeTo, which
 * emits exactly the fields whose presence bits are set and must agree with the cached
 * getSerializedSize on order and content. Every type keeps a shared default instance that stands
 * in for unset nested fields and lets mergeMessage skip empty input. Nested messages set twice are
 * merged rather than replaced, and repeated lists are shared between a Builder and its message
 * until the Builder copies them to add more.
 */
package com.dorvinia.lizhifm.protocol;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.Prompt;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.compressWrapper;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.head;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.messengerAcks;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.messengerTask;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.plugin;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.pluginOrBuilder;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.weexBundle;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.weexBundleOrBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holder for the message types of this protocol group; it has no state or methods of its own, and
 * each nested message is reached through its static newBuilder, parseFrom or getDefaultInstance
 * methods.
 */
public final class LZBasicBusinessPtlbuf {
  /**
   * Read-only accessors shared by RequestMessengers and its Builder, so code that only reads can
   * accept either; each field has a has method for presence and a get method for the value.
   */
  public interface RequestMessengersOrBuilder extends MessageLiteOrBuilder {
    
    boolean hasHead();
    head getHead();
    
    boolean hasAck();
    messengerAcks getAck();
    
    boolean hasCount();
    int getCount();
    
    boolean hasCompressType();
    int getCompressType();
    
    boolean hasRFlag();
    int getRFlag();
  }
  /**
   * Message with five optional fields numbered 1 to 5: two nested messages (head and ack) and
   * three int32 values. Presence is kept in bitField0_, one bit per field in declaration order,
   * from 0x1 for head up to 0x10 for rFlag. writeTo and getSerializedSize both test these bits, so
   * a field is emitted only when its bit is set, even if its value equals the default.
   */
  public static final class RequestMessengers extends
      GeneratedMessageLite
      implements RequestMessengersOrBuilder {
    // Use RequestMessengers.newBuilder() to construct.
    private RequestMessengers(GeneratedMessageLite.Builder builder) {
      // Used only by Builder.buildPartialMessage, which fills the field values and bitField0_
      // right after this returns; memoizedIsInitialized and memoizedSerializedSize start at -1
      // from their initializers.
      super(builder);
      // Takes the unknown-field bytes the Builder has gathered through mergeMessage, so tags this
      // class has no case for are written back out by writeTo.
      unknownFields = builder.getUnknownFields();
    }
    /**
     * Builds the shared default instance only; the boolean is not read, and the field values stay
     * null until the static block calls initFields.
     */
    private RequestMessengers(boolean noInit) {
      unknownFields = ByteString.EMPTY;
    }
    
    /**
     * Single shared empty message. Builder.mergeMessage compares against it by identity to skip
     * merging, so it must remain the one instance returned by getDefaultInstance.
     */
    private static final RequestMessengers defaultInstance;
    public static RequestMessengers getDefaultInstance() {
      return defaultInstance;
    }
    
    public RequestMessengers getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    /**
     * Lets library code that holds only a MessageLite reach this type's PARSER, for example to
     * parse a nested field of this type.
     */
    @Override
    public Parser<RequestMessengers> getParserForType() {
      return PARSER;
    }
    
    /**
     * Raw encoded bytes of fields this class has no case for, kept in the order they were read or
     * merged; ByteString.EMPTY when there were none.
     */
    private final ByteString unknownFields;
    /**
     * Presence bits for the five fields: 0x1 head, 0x2 ack, 0x4 count, 0x8 compressType, 0x10
     * rFlag. For example, a message built with only head and count set holds 0x1 | 0x4 = 0x5, so
     * hasAck returns false even though getAck returns a default instance.
     */
    private int bitField0_;
    /**
     * These field numbers match the numbers passed to the writers in writeTo and the tags read by
     * the parsing constructor. A tag is the field number shifted left by three, ORed with the wire
     * type: field 1 as a length-delimited message gives (1 << 3) | 2 = 10.
     */
    public static final int HEAD_FIELD_NUMBER = 1;
    private head head_;
    public boolean hasHead() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * Returns the shared default head, not null, when the field was never set, because initFields
     * or the Builder's initializer supplies that default; test hasHead to tell absence apart.
     */
    public head getHead() {
      return head_;
    }
    
    public static final int ACK_FIELD_NUMBER = 2;
    private messengerAcks ack_;
    public boolean hasAck() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * Like getHead, this returns the default messengerAcks instance when unset, so callers must
     * use hasAck to tell an absent ack from an empty one.
     */
    public messengerAcks getAck() {
      return ack_;
    }
    
    public static final int COUNT_FIELD_NUMBER = 3;
    private int count_;
    public boolean hasCount() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * Returns 0 both when count is absent and when it was set to 0. Only hasCount separates the
     * two cases, and writeTo follows the bit, not the value.
     */
    public int getCount() {
      return count_;
    }
    
    public static final int COMPRESSTYPE_FIELD_NUMBER = 4;
    private int compressType_;
    public boolean hasCompressType() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * compressType is carried as a plain int32; this class attaches no meaning to its values and
     * does not check them.
     */
    public int getCompressType() {
      return compressType_;
    }
    
    public static final int RFLAG_FIELD_NUMBER = 5;
    private int rFlag_;
    public boolean hasRFlag() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    /**
     * rFlag follows the same rule: 0 when absent, with hasRFlag as the only presence test.
     */
    public int getRFlag() {
      return rFlag_;
    }
    
    /**
     * Puts every field at its default, so an instance with no bits set still answers getters with
     * non-null values. It is called for the default instance and at the start of parsing, but not
     * on the Builder path, which copies all values explicitly.
     */
    private void initFields() {
      head_ = com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.head.getDefaultInstance();
      ack_ = com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.messengerAcks.getDefaultInstance();
      count_ = 0;
      compressType_ = 0;
      rFlag_ = 0;
    }
    /**
     * Cache for isInitialized: -1 means not yet computed and 1 means true. The message declares no
     * required fields, so the computed answer is always true and build never throws for this type.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;
      
      memoizedIsInitialized = 1;
      return true;
    }
    
    /**
     * Serialises set fields in ascending field-number order, then the raw unknown bytes. The order
     * matches getSerializedSize, and the two must stay in step: a field written here without its
     * size term would make the length prefixes written by an enclosing message wrong.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Fills the size cache before writing. The result is not needed here, but enclosing writers
      // read this message's cached size for its length prefix, and computing it now also caches
      // the sizes of the nested head and ack.
      getSerializedSize();
      // A set bit is written even for a default value: count set to 0 still costs 2 bytes, tag 24
      // and varint 0.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeMessage(1, head_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeMessage(2, ack_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeInt32(3, count_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeInt32(4, compressType_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeInt32(5, rFlag_);
      }
      // Unknown bytes already contain their own tags, so they are copied unchanged after the known
      // fields; fields this class has no case for therefore round-trip.
      output.writeRawBytes(unknownFields);
    }
    
    /**
     * Serialized size cache; -1 marks it as not yet computed, since a real size is never negative.
     * It is filled once, because no method shown changes a built message's fields.
     */
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      // Worked example: with count = 5 and rFlag = 1 set, each costs 1 tag byte plus 1 varint
      // byte, giving 4. A negative int32 is sign-extended to ten varint bytes, so count = -1 alone
      // gives 1 + 10 = 11.
      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // computeMessageSize adds the tag, a varint length prefix and the nested message's own
        // getSerializedSize.
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, head_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(2, ack_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(3, count_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(4, compressType_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(5, rFlag_);
      }
      // Unknown bytes count at their raw length, matching the writeRawBytes call in writeTo.
      size += unknownFields.size();
      memoizedSerializedSize = size;
      return size;
    }
    private static final long serialVersionUID = 0L;
    /**
     * Java serialization hands off to the superclass's writeReplace, which decides the serialized
     * form instead of these private fields.
     */
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }
    
    /**
     * Every parseFrom overload delegates to PARSER. The library parser rejects malformed or
     * truncated input with InvalidProtocolBufferException and then checks isInitialized, which
     * cannot fail for this type.
     */
    public static RequestMessengers parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    /**
     * The extension registry is passed on to the nested parsers; this type extends the plain
     * GeneratedMessageLite and declares no extensions of its own.
     */
    public static RequestMessengers parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static RequestMessengers parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static RequestMessengers parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static RequestMessengers parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static RequestMessengers parseFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix first and parses exactly that many bytes, so several messages
     * can sit back to back in one stream; at a clean end of stream it returns null instead of
     * throwing.
     */
    public static RequestMessengers parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static RequestMessengers parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    /**
     * With a CodedInputStream the parser reads until a zero tag, normally the end of input, so the
     * stream is expected to hold just this one message.
     */
    public static RequestMessengers parseFrom(
        CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static RequestMessengers parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    
    /**
     * Starts from an empty Builder with every field unset and all bits clear.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Copies only the fields whose presence bits are set in the prototype, plus its unknown bytes.
     * Passing the default instance yields an empty Builder, because mergeMessage returns early.
     */
    public static Builder newBuilder(RequestMessengers prototype) {
      return newBuilder().mergeMessage(prototype);
    }
    /**
     * Builder seeded from this message. Later edits to the Builder do not reach this message,
     * since the Builder keeps its own fields and bitField0_.
     */
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Mutable counterpart of the message, with its own fields and a bitField0_ that uses the same
     * bit per field. The overrides at its top adapt the library's abstract builder methods to the
     * named methods further down: clear to reset, build to buildChecked, and so on.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder
        implements RequestMessengersOrBuilder {
      @Override
      public GeneratedMessageLite.Builder clear() {
        return reset();
      }
      
      @Override
      public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite message) {
        return mergeMessage((RequestMessengers) message);
      }
      
      @Override
      public GeneratedMessageLite.Builder clone() {
        return clone_3();
      }
      
      @Override
      public AbstractMessageLite.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return mergeFromStream(input, extensionRegistry);
      }
      
      @Override
      public MessageLite build() {
        return buildChecked();
      }
      
      @Override
      public MessageLite buildPartial() {
        return buildPartialMessage();
      }
      
      
      
      @Override
      public GeneratedMessageLite getDefaultInstanceForType() {
        return getDefaultMessage();
      }
      
      
      
      /**
       * Private so that instances come from create(), reached via newBuilder. The hook it calls
       * has an empty body, so the field initializers alone set the starting state.
       */
      private Builder() {
        maybeInit();
      }
      
      private void maybeInit() {
      }
      
      private static Builder create() {
        return new Builder();
      }
      
      /**
       * Returns every field to its default and clears its presence bit, after the superclass clear
       * has run. The next build gives a message with the default instance's content but not the
       * same object, so mergeMessage's identity shortcut does not apply to it.
       */
      public Builder reset() {
        super.clear();
        head_ = com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.head.getDefaultInstance();
        bitField0_ = (bitField0_ & ~0x00000001);
        ack_ = com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.messengerAcks.getDefaultInstance();
        bitField0_ = (bitField0_ & ~0x00000002);
        count_ = 0;
        bitField0_ = (bitField0_ & ~0x00000004);
        compressType_ = 0;
        bitField0_ = (bitField0_ & ~0x00000008);
        rFlag_ = 0;
        bitField0_ = (bitField0_ & ~0x00000010);
        return this;
      }
      
      /**
       * Snapshots the current state into a message, then merges that message into a fresh Builder.
       * The fresh Builder has no bits set, so each setter stores the value as is instead of
       * merging.
       */
      public Builder clone_3() {
        return create().mergeMessage(buildPartialMessage());
      }
      
      public RequestMessengers getDefaultMessage() {
        return RequestMessengers.getDefaultInstance();
      }
      
      /**
       * Build path: assemble, then verify. The check always passes for this type, so this returns
       * the same as buildPartialMessage.
       */
      public RequestMessengers buildChecked() {
        RequestMessengers result = buildPartialMessage();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      
      /**
       * Copies values and presence bits one to one: Builder bit 0x1 becomes message bit 0x1, and
       * so on up to 0x10. Values of unset fields are copied too, so they arrive as the defaults
       * the Builder started with.
       */
      public RequestMessengers buildPartialMessage() {
        RequestMessengers result = new RequestMessengers(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        // The nested head object is shared with the message, not copied. Later setHead calls
        // replace the Builder's reference, so the built message is unaffected.
        result.head_ = head_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.ack_ = ack_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.count_ = count_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.compressType_ = compressType_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        result.rFlag_ = rFlag_;
        // Presence is assigned once, after all values, so the message's bits reflect exactly the
        // Builder's bits at build time.
        result.bitField0_ = to_bitField0_;
        return result;
      }
      
      /**
       * Merges the set fields of other into this Builder: scalars overwrite, and nested messages
       * merge through setHead and setAck. Example: a Builder with count = 3 merged with other
       * holding count = 7 ends with 7; if other lacks count, the 3 stays.
       */
      public Builder mergeMessage(RequestMessengers other) {
        // The default instance has no bits and no unknown bytes, so skipping it changes nothing
        // and saves the work.
        if (other == RequestMessengers.getDefaultInstance()) return this;
        if (other.hasHead()) {
          setHead(other.getHead());
        }
        if (other.hasAck()) {
          setAck(other.getAck());
        }
        if (other.hasCount()) {
          setCount(other.getCount());
        }
        if (other.hasCompressType()) {
          setCompressType(other.getCompressType());
        }
        if (other.hasRFlag()) {
          setRFlag(other.getRFlag());
        }
        // Unknown bytes accumulate: merging two messages that each carry 3 unknown bytes leaves 6,
        // kept in merge order.
        setUnknownFields(getUnknownFields().concat(other.unknownFields));
        return this;
      }
      
      /**
       * No required fields, so the Builder is always ready to build.
       */
      public final boolean isInitialized() {
        return true;
      }
      
      /**
       * Parses a complete message from the stream into a separate object, then merges it into this
       * Builder, so the Builder sees one merge per call.
       */
      public Builder mergeFromStream(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
          RequestMessengers parsedMessage = null;
          try {
            // parsePartialFrom skips the initialization check and leaves it to build.
            parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
          } catch (InvalidProtocolBufferException e) {
            // On malformed input the exception carries whatever the parsing constructor had read
            // before the failure.
            parsedMessage = (RequestMessengers) e.getUnfinishedMessage();
            // The error still reaches the caller, but only after the finally block has merged the
            // partially read fields, so this Builder ends up holding everything read before the
            // bad input.
            throw e;
          } finally {
            if (parsedMessage != null) {
              mergeMessage(parsedMessage);
            }
          }
          return this;
      }
      /**
       * Presence bits for the Builder, in the same layout as the message: 0x1 head through 0x10
       * rFlag.
       */
      private int bitField0_;
      
      /**
       * Starts at the shared default head, so getHead is non-null before any setter is called.
       */
      private head head_ = com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.head.getDefaultInstance();
      public boolean hasHead() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public head getHead() {
        return head_;
      }
      /**
       * Calling setHead twice does not simply replace the value: once a non-default head is held,
       * the result is whatever head's merge produces from the old and new values. Only reset puts
       * the field back to its default.
       */
      public Builder setHead(head value) {
        // An already set, non-default head is merged with the new one.
        if (((bitField0_ & 0x00000001) == 0x00000001) &&
            head_ != com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.head.getDefaultInstance()) {
          // Builds a new head from a Builder seeded with the old one, so the previous head object
          // itself is left unchanged.
          head_ = com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.head.newBuilder(head_)
              .mergeFrom(value).buildPartial();
        } else {
          // On first set, or when the held value is the default, the value is stored by reference
          // without a copy.
          head_ = value;
        }
        
        // The bit is set in both branches, so hasHead is true afterwards even if value was the
        // default instance.
        bitField0_ |= 0x00000001;
        return this;
      }
      
      private messengerAcks ack_ = com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.messengerAcks.getDefaultInstance();
      public boolean hasAck() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public messengerAcks getAck() {
        return ack_;
      }
      /**
       * Same merge-on-set rule as setHead, applied to the ack field with bit 0x2.
       */
      public Builder setAck(messengerAcks value) {
        // An already set, non-default ack is merged with the new one.
        if (((bitField0_ & 0x00000002) == 0x00000002) &&
            ack_ != com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.messengerAcks.getDefaultInstance()) {
          ack_ = com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.messengerAcks.newBuilder(ack_)
              .mergeFrom(value).buildPartial();
        } else {
          ack_ = value;
        }
        
        bitField0_ |= 0x00000002;
        return this;
      }
      
      private int count_ ;
      public boolean hasCount() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      public int getCount() {
        return count_;
      }
      /**
       * Sets the bit and then the value. The bit marks presence even for 0, so setCount(0) makes
       * the message write count explicitly.
       */
      public Builder setCount(int value) {
        bitField0_ |= 0x00000004;
        count_ = value;
        
        return this;
      }
      
      private int compressType_ ;
      public boolean hasCompressType() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      public int getCompressType() {
        return compressType_;
      }
      /**
       * Overwrites any earlier value; scalars are never merged.
       */
      public Builder setCompressType(int value) {
        bitField0_ |= 0x00000008;
        compressType_ = value;
        
        return this;
      }
      
      private int rFlag_ ;
      public boolean hasRFlag() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      public int getRFlag() {
        return rFlag_;
      }
      /**
       * Bit 0x10 is the highest one this Builder uses; the value is stored as given.
       */
      public Builder setRFlag(int value) {
        bitField0_ |= 0x00000010;
        rFlag_ = value;
        
        return this;
      }
    }
    
    static {
      // Runs when the class initialises: the default instance is created with the flag constructor
      // and then given default field values. Its bitField0_ stays 0, so every has method on it
      // returns false.
      defaultInstance = new RequestMessengers(true);
      defaultInstance.initFields();
    }
    
    /**
     * Parser shared by all the parseFrom overloads and by getParserForType; the library's
     * AbstractParser supplies those overloads around parsePartialFrom.
     */
    public static Parser<RequestMessengers> PARSER =
        new AbstractParser<RequestMessengers>() {
      @Override
      public RequestMessengers parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        // Each call builds a fresh message through the private parsing constructor and hands the
        // registry down for nested fields.
        return new RequestMessengers(input, extensionRegistry);
      }
    };
    /**
     * Reads tags until the input ends, filling fields and presence bits as it goes. Field order on
     * the wire does not matter. A field seen twice is merged if it is a nested message and
     * overwritten if it is an int32, and any tag without a case is kept as unknown bytes.
     */
    private RequestMessengers(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Defaults come first, so fields absent from the input read as defaults rather than null.
      initFields();
      // Unknown fields are re-encoded into this in-memory buffer through a CodedOutputStream, then
      // frozen into unknownFields in the finally block.
      ByteString.Output unknownFieldsOutput =
          ByteString.newOutput();
      CodedOutputStream unknownFieldsCodedOutput =
          CodedOutputStream.newInstance(
              unknownFieldsOutput);
      try {
        boolean done = false;
        while (!done) {
          // readTag returns 0 at the end of input; any other value combines the field number and
          // the wire type.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            // parseUnknownField copies the tag and its value to the unknown buffer. It returns
            // false for an end-group tag, which ends this message.
            default: {
              if (!parseUnknownField(input, unknownFieldsCodedOutput,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            // Tag 10 is field 1 with wire type 2, the length-delimited form used for nested
            // messages.
            case 10: {
              head.Builder subBuilder = null;
              // A second head on the wire is merged into the first instead of replacing it,
              // following protocol-buffer rules for a singular message field that appears more
              // than once.
              if (((bitField0_ & 0x00000001) == 0x00000001)) {
                subBuilder = head_.toBuilder();
              }
              head_ = input.readMessage(head.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(head_);
                head_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000001;
              break;
            }
            // Tag 18 is (2 << 3) | 2: field 2, length-delimited, merged on repeat like head.
            case 18: {
              messengerAcks.Builder subBuilder = null;
              if (((bitField0_ & 0x00000002) == 0x00000002)) {
                subBuilder = ack_.toBuilder();
              }
              ack_ = input.readMessage(messengerAcks.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(ack_);
                ack_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000002;
              break;
            }
            // Tag 24 is (3 << 3) | 0: field 3 as a varint. A repeated occurrence overwrites, so
            // the last count on the wire wins.
            case 24: {
              bitField0_ |= 0x00000004;
              count_ = input.readInt32();
              break;
            }
            // Tag 32 is field 4 as a varint, with the same last-one-wins rule.
            case 32: {
              bitField0_ |= 0x00000008;
              compressType_ = input.readInt32();
              break;
            }
            // Tag 40 is field 5 as a varint, read as int32.
            case 40: {
              bitField0_ |= 0x00000010;
              rFlag_ = input.readInt32();
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // The partly filled message is attached, so mergeFromStream can still merge what was read.
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        // Other I/O failures from the underlying stream are reported as the same exception type,
        // again with the partial message attached.
        throw new InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        try {
          // The flush is required because the CodedOutputStream buffers internally; bytes still in
          // that buffer would otherwise be missing from unknownFields.
          unknownFieldsCodedOutput.flush();
        } catch (java.io.IOException e) {
          // The unknown fields collected so far are kept.
        } finally {
          // Runs even when the flush fails, so unknownFields is assigned before the constructor
          // leaves, whether it returns or throws.
          unknownFields = unknownFieldsOutput.toByteString();
        }
        // Superclass hook, run as the last step of parsing.
        makeExtensionsImmutable();
      }
    }
  }
  
  /**
   * Read-only accessors for ResponseMessengers, shared with its Builder; ackStart is the only
   * 64-bit value here.
   */
  public interface ResponseMessengersOrBuilder extends MessageLiteOrBuilder {
    
    boolean hasPrompt();
    Prompt getPrompt();
    
    boolean hasRcode();
    int getRcode();
    
    boolean hasCompWrapper();
    compressWrapper getCompWrapper();
    
    boolean hasAckStart();
    long getAckStart();
    
    boolean hasNextTask();
    messengerTask getNextTask();
  }
  /**
   * Message with five optional fields: a Prompt (1), an int32 rcode (2), a compressWrapper (3), an
   * int64 ackStart (4) and a messengerTask (5). Bits 0x1 to 0x10 in bitField0_ track presence in
   * that order, and serialization, sizing, parsing and the Builder all follow that layout.
   */
  public static final class ResponseMessengers extends
      GeneratedMessageLite
      implements ResponseMessengersOrBuilder {
    // Use ResponseMessengers.newBuilder() to construct.
    private ResponseMessengers(GeneratedMessageLite.Builder builder) {
      // Used only by buildPartialMessage, which fills the fields and bits afterwards.
      super(builder);
      unknownFields = builder.getUnknownFields();
    }
    /**
     * Only for the shared default instance; fields stay null until initFields runs in the static
     * block.
     */
    private ResponseMessengers(boolean noInit) {
      unknownFields = ByteString.EMPTY;
    }
    
    /**
     * Shared empty instance; identity with it is the early exit in Builder.mergeMessage.
     */
    private static final ResponseMessengers defaultInstance;
    public static ResponseMessengers getDefaultInstance() {
      return defaultInstance;
    }
    
    public ResponseMessengers getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    @Override
    public Parser<ResponseMessengers> getParserForType() {
      return PARSER;
    }
    
    private final ByteString unknownFields;
    /**
     * Presence bits: 0x1 prompt, 0x2 rcode, 0x4 compWrapper, 0x8 ackStart, 0x10 nextTask. A
     * response holding rcode and ackStart has 0x2 | 0x8 = 0xA.
     */
    private int bitField0_;
    public static final int PROMPT_FIELD_NUMBER = 1;
    private Prompt prompt_;
    public boolean hasPrompt() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * Returns the default Prompt, not null, when absent; check hasPrompt before treating it as
     * sent.
     */
    public Prompt getPrompt() {
      return prompt_;
    }
    
    public static final int RCODE_FIELD_NUMBER = 2;
    private int rcode_;
    public boolean hasRcode() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * 0 both when absent and when sent as 0; hasRcode tells the two apart.
     */
    public int getRcode() {
      return rcode_;
    }
    
    public static final int COMPWRAPPER_FIELD_NUMBER = 3;
    private compressWrapper compWrapper_;
    public boolean hasCompWrapper() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public compressWrapper getCompWrapper() {
      return compWrapper_;
    }
    
    public static final int ACKSTART_FIELD_NUMBER = 4;
    private long ackStart_;
    public boolean hasAckStart() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * A 64-bit value read and written as an int64 varint, so values up to 127 take one byte and
     * negative values take ten.
     */
    public long getAckStart() {
      return ackStart_;
    }
    
    public static final int NEXTTASK_FIELD_NUMBER = 5;
    private messengerTask nextTask_;
    public boolean hasNextTask() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    public messengerTask getNextTask() {
      return nextTask_;
    }
    
    /**
     * Gives the three nested fields their default instances and the scalars zero, so a parsed
     * response with missing fields still has non-null getters.
     */
    private void initFields() {
      prompt_ = com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.Prompt.getDefaultInstance();
      rcode_ = 0;
      compWrapper_ = com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.compressWrapper.getDefaultInstance();
      ackStart_ = 0L;
      nextTask_ = com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.messengerTask.getDefaultInstance();
    }
    /**
     * No required fields: the first call stores 1, and every call returns true.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;
      
      memoizedIsInitialized = 1;
      return true;
    }
    
    /**
     * Writes the set fields in field-number order (prompt, rcode, compWrapper, ackStart,
     * nextTask), then the unknown bytes. The order and the presence tests match getSerializedSize.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Caches this message's size and, through computeMessageSize, the sizes of its nested
      // messages before any bytes are written.
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeMessage(1, prompt_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeInt32(2, rcode_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeMessage(3, compWrapper_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        // ackStart goes out as int64, so the full 64-bit range from getAckStart is preserved.
        output.writeInt64(4, ackStart_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeMessage(5, nextTask_);
      }
      output.writeRawBytes(unknownFields);
    }
    
    /**
     * -1 until first computed; after that, the cached size is returned.
     */
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      // Worked example: with rcode = 0 and ackStart = 300 set, rcode costs 1 + 1 and ackStart
      // costs 1 + 2, since 300 needs two varint bytes, for a total of 5.
      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, prompt_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(2, rcode_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(3, compWrapper_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt64Size(4, ackStart_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(5, nextTask_);
      }
      size += unknownFields.size();
      memoizedSerializedSize = size;
      return size;
    }
    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }
    
    /**
     * All parseFrom forms go through PARSER and throw InvalidProtocolBufferException on malformed
     * or truncated bytes.
     */
    public static ResponseMessengers parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static ResponseMessengers parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static ResponseMessengers parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static ResponseMessengers parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static ResponseMessengers parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static ResponseMessengers parseFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    /**
     * Length-prefixed form; returns null when the stream ends before the first byte of a new
     * message.
     */
    public static ResponseMessengers parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static ResponseMessengers parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static ResponseMessengers parseFrom(
        CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static ResponseMessengers parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Only the prototype's set fields and its unknown bytes are copied.
     */
    public static Builder newBuilder(ResponseMessengers prototype) {
      return newBuilder().mergeMessage(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Mutable twin of ResponseMessengers, with the same five fields and bit layout. The overridden
     * library methods at its top forward to reset, mergeMessage, clone_3, mergeFromStream,
     * buildChecked, buildPartialMessage and getDefaultMessage.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder
        implements ResponseMessengersOrBuilder {
      @Override
      public GeneratedMessageLite.Builder clear() {
        return reset();
      }
      
      @Override
      public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite message) {
        // Unchecked cast: any other message type throws ClassCastException.
        return mergeMessage((ResponseMessengers) message);
      }
      
      @Override
      public GeneratedMessageLite.Builder clone() {
        return clone_3();
      }
      
      @Override
      public AbstractMessageLite.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return mergeFromStream(input, extensionRegistry);
      }
      
      @Override
      public MessageLite build() {
        return buildChecked();
      }
      
      @Override
      public MessageLite buildPartial() {
        return buildPartialMessage();
      }
      
      
      
      
      @Override
      public GeneratedMessageLite getDefaultInstanceForType() {
        return getDefaultMessage();
      }
      
      
      
      private Builder() {
        maybeInit();
      }
      
      private void maybeInit() {
      }
      
      private static Builder create() {
        return new Builder();
      }
      
      /**
       * Clears each field and bit in field order; a message built afterwards returns false from
       * every has method.
       */
      public Builder reset() {
        super.clear();
        prompt_ = com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.Prompt.getDefaultInstance();
        bitField0_ = (bitField0_ & ~0x00000001);
        rcode_ = 0;
        bitField0_ = (bitField0_ & ~0x00000002);
        compWrapper_ = com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.compressWrapper.getDefaultInstance();
        bitField0_ = (bitField0_ & ~0x00000004);
        ackStart_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000008);
        nextTask_ = com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.messengerTask.getDefaultInstance();
        bitField0_ = (bitField0_ & ~0x00000010);
        return this;
      }
      
      /**
       * Copy made by building a snapshot and merging it into a new Builder: nested messages are
       * shared and scalar values copied.
       */
      public Builder clone_3() {
        return create().mergeMessage(buildPartialMessage());
      }
      
      public ResponseMessengers getDefaultMessage() {
        return ResponseMessengers.getDefaultInstance();
      }
      
      /**
       * Never throws for this type, since the message always reports itself initialized.
       */
      public ResponseMessengers buildChecked() {
        ResponseMessengers result = buildPartialMessage();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      
      /**
       * One-to-one mapping of presence bits; the values of unset fields are copied as their
       * defaults.
       */
      public ResponseMessengers buildPartialMessage() {
        ResponseMessengers result = new ResponseMessengers(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.prompt_ = prompt_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.rcode_ = rcode_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.compWrapper_ = compWrapper_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.ackStart_ = ackStart_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        // nextTask is handed over by reference, like prompt and compWrapper.
        result.nextTask_ = nextTask_;
        result.bitField0_ = to_bitField0_;
        return result;
      }
      
      /**
       * Merges another response: prompt, compWrapper and nextTask merge through their setters,
       * while rcode and ackStart overwrite. Example: a Builder with ackStart = 10 merged with
       * other holding ackStart = 20 ends with 20.
       */
      public Builder mergeMessage(ResponseMessengers other) {
        if (other == ResponseMessengers.getDefaultInstance()) return this;
        if (other.hasPrompt()) {
          setPrompt(other.getPrompt());
        }
        if (other.hasRcode()) {
          setRcode(other.getRcode());
        }
        if (other.hasCompWrapper()) {
          setCompWrapper(other.getCompWrapper());
        }
        if (other.hasAckStart()) {
          setAckStart(other.getAckStart());
        }
        if (other.hasNextTask()) {
          setNextTask(other.getNextTask());
        }
        // Unknown bytes from other are appended after those already held.
        setUnknownFields(getUnknownFields().concat(other.unknownFields));
        return this;
      }
      
      public final boolean isInitialized() {
        return true;
      }
      
      /**
       * Parses one message and merges it. On a parse error the partial message is merged before
       * the exception is rethrown, so the Builder keeps the fields read before the error.
       */
      public Builder mergeFromStream(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
          ResponseMessengers parsedMessage = null;
          try {
            parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
          } catch (InvalidProtocolBufferException e) {
            parsedMessage = (ResponseMessengers) e.getUnfinishedMessage();
            throw e;
          } finally {
            if (parsedMessage != null) {
              mergeMessage(parsedMessage);
            }
          }
          return this;
      }
      /**
       * Presence bits for the Builder, in the same positions as in the message.
       */
      private int bitField0_;
      
      private Prompt prompt_ = com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.Prompt.getDefaultInstance();
      public boolean hasPrompt() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public Prompt getPrompt() {
        return prompt_;
      }
      /**
       * A second call does not replace the prompt: the new value is merged into an existing
       * non-default prompt, and the bit stays set.
       */
      public Builder setPrompt(Prompt value) {
        // An already set, non-default prompt is merged with the new one.
        if (((bitField0_ & 0x00000001) == 0x00000001) &&
            prompt_ != com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.Prompt.getDefaultInstance()) {
          prompt_ = com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.Prompt.newBuilder(prompt_)
              .mergeFrom(value).buildPartial();
        } else {
          prompt_ = value;
        }
        
        bitField0_ |= 0x00000001;
        return this;
      }
      
      private int rcode_ ;
      public boolean hasRcode() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public int getRcode() {
        return rcode_;
      }
      /**
       * Overwrites the previous value and sets bit 0x2, even for 0.
       */
      public Builder setRcode(int value) {
        bitField0_ |= 0x00000002;
        rcode_ = value;
        
        return this;
      }
      
      private compressWrapper compWrapper_ = com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.compressWrapper.getDefaultInstance();
      public boolean hasCompWrapper() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      public compressWrapper getCompWrapper() {
        return compWrapper_;
      }
      /**
       * Same merge-on-set rule as setPrompt, for bit 0x4.
       */
      public Builder setCompWrapper(compressWrapper value) {
        // An already set, non-default wrapper is merged with the new one.
        if (((bitField0_ & 0x00000004) == 0x00000004) &&
            compWrapper_ != com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.compressWrapper.getDefaultInstance()) {
          compWrapper_ = com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.compressWrapper.newBuilder(compWrapper_)
              .mergeFrom(value).buildPartial();
        } else {
          compWrapper_ = value;
        }
        
        bitField0_ |= 0x00000004;
        return this;
      }
      
      private long ackStart_ ;
      public boolean hasAckStart() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      public long getAckStart() {
        return ackStart_;
      }
      /**
       * Stores the full long; bit 0x8 marks it present even when the value is 0.
       */
      public Builder setAckStart(long value) {
        bitField0_ |= 0x00000008;
        ackStart_ = value;
        
        return this;
      }
      
      private messengerTask nextTask_ = com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.messengerTask.getDefaultInstance();
      public boolean hasNextTask() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      public messengerTask getNextTask() {
        return nextTask_;
      }
      /**
       * Merge-on-set for the task in bit 0x10. If nothing is held yet, the value is stored as is,
       * even the default instance, and the field is still marked present.
       */
      public Builder setNextTask(messengerTask value) {
        // An already set, non-default task is merged with the new one.
        if (((bitField0_ & 0x00000010) == 0x00000010) &&
            nextTask_ != com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.messengerTask.getDefaultInstance()) {
          nextTask_ = com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.messengerTask.newBuilder(nextTask_)
              .mergeFrom(value).buildPartial();
        } else {
          nextTask_ = value;
        }
        
        bitField0_ |= 0x00000010;
        return this;
      }
    }
    
    static {
      // The default instance is created and filled at class load, with all its bits clear.
      defaultInstance = new ResponseMessengers(true);
      defaultInstance.initFields();
    }
    
    /**
     * Shared parser; each parsePartialFrom call creates a new response through the private
     * constructor.
     */
    public static Parser<ResponseMessengers> PARSER =
        new AbstractParser<ResponseMessengers>() {
      @Override
      public ResponseMessengers parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new ResponseMessengers(input, extensionRegistry);
      }
    };
    /**
     * Reads the tagged stream into a new message. Unlisted tags become unknown bytes, repeated
     * nested messages merge, and repeated scalars keep the last value.
     */
    private ResponseMessengers(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      initFields();
      ByteString.Output unknownFieldsOutput =
          ByteString.newOutput();
      CodedOutputStream unknownFieldsCodedOutput =
          CodedOutputStream.newInstance(
              unknownFieldsOutput);
      try {
        boolean done = false;
        while (!done) {
          // A 0 tag marks the end of the input and stops the loop.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              // Unrecognised tags are copied with their values into the unknown buffer; a false
              // return on an end-group tag ends parsing.
              if (!parseUnknownField(input, unknownFieldsCodedOutput,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            // Tag 10: field 1, a length-delimited Prompt; a second occurrence merges into the
            // first.
            case 10: {
              Prompt.Builder subBuilder = null;
              if (((bitField0_ & 0x00000001) == 0x00000001)) {
                subBuilder = prompt_.toBuilder();
              }
              prompt_ = input.readMessage(Prompt.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(prompt_);
                prompt_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000001;
              break;
            }
            // Tag 16 is (2 << 3) | 0: rcode as a varint.
            case 16: {
              bitField0_ |= 0x00000002;
              rcode_ = input.readInt32();
              break;
            }
            // Tag 26: field 3, a length-delimited compressWrapper, merged if repeated.
            case 26: {
              compressWrapper.Builder subBuilder = null;
              if (((bitField0_ & 0x00000004) == 0x00000004)) {
                subBuilder = compWrapper_.toBuilder();
              }
              compWrapper_ = input.readMessage(compressWrapper.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(compWrapper_);
                compWrapper_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000004;
              break;
            }
            // Tag 32: ackStart, read with readInt64 so values beyond the int range survive.
            case 32: {
              bitField0_ |= 0x00000008;
              ackStart_ = input.readInt64();
              break;
            }
            // Tag 42 is (5 << 3) | 2: the nested messengerTask, merged on repeat.
            case 42: {
              messengerTask.Builder subBuilder = null;
              if (((bitField0_ & 0x00000010) == 0x00000010)) {
                subBuilder = nextTask_.toBuilder();
              }
              nextTask_ = input.readMessage(messengerTask.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(nextTask_);
                nextTask_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000010;
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Attaches the partly filled response, so callers that merge unfinished messages keep what
        // was read.
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        try {
          // Flushes buffered unknown bytes into the ByteString output; without it, trailing
          // unknown fields could be lost.
          unknownFieldsCodedOutput.flush();
        } catch (java.io.IOException e) {
          // The unknown fields collected so far are kept.
        } finally {
          // Assigned in a finally block, so it is set on both the normal and the failing path.
          unknownFields = unknownFieldsOutput.toByteString();
        }
        makeExtensionsImmutable();
      }
    }
  }
  
  /**
   * Read-only view of PushMessengers, shared by the message and its Builder.
   */
  public interface PushMessengersOrBuilder extends MessageLiteOrBuilder {
    
    boolean hasCompWrapper();
    compressWrapper getCompWrapper();
    
    boolean hasNextTask();
    messengerTask getNextTask();
  }
  /**
   * Message with two optional nested fields, a compressWrapper as field 1 and a messengerTask as
   * field 2, tracked by bits 0x1 and 0x2. These are the same two field types as fields 3 and 5 of
   * ResponseMessengers but under different field numbers, so the wire tags differ: 10 and 18 here,
   * 26 and 42 there.
   */
  public static final class PushMessengers extends
      GeneratedMessageLite
      implements PushMessengersOrBuilder {
    // Use PushMessengers.newBuilder() to construct.
    private PushMessengers(GeneratedMessageLite.Builder builder) {
      // Called from buildPartialMessage, which copies in the two fields and the bits next.
      super(builder);
      unknownFields = builder.getUnknownFields();
    }
    /**
     * Only builds the shared default; the fields stay null until initFields.
     */
    private PushMessengers(boolean noInit) {
      unknownFields = ByteString.EMPTY;
    }
    
    private static final PushMessengers defaultInstance;
    public static PushMessengers getDefaultInstance() {
      return defaultInstance;
    }
    
    public PushMessengers getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    @Override
    public Parser<PushMessengers> getParserForType() {
      return PARSER;
    }
    
    private final ByteString unknownFields;
    /**
     * 0x1 when compWrapper was set, 0x2 for nextTask; a push with only nextTask holds 0x2.
     */
    private int bitField0_;
    public static final int COMPWRAPPER_FIELD_NUMBER = 1;
    private compressWrapper compWrapper_;
    public boolean hasCompWrapper() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * Returns the default compressWrapper, not null, when unset; hasCompWrapper tells whether one
     * was sent.
     */
    public compressWrapper getCompWrapper() {
      return compWrapper_;
    }
    
    public static final int NEXTTASK_FIELD_NUMBER = 2;
    private messengerTask nextTask_;
    public boolean hasNextTask() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public messengerTask getNextTask() {
      return nextTask_;
    }
    
    /**
     * Both fields start as their types' default instances.
     */
    private void initFields() {
      compWrapper_ = com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.compressWrapper.getDefaultInstance();
      nextTask_ = com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.messengerTask.getDefaultInstance();
    }
    /**
     * With no required fields, the cache is set to 1 on the first call and the answer is always
     * true.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;
      
      memoizedIsInitialized = 1;
      return true;
    }
    
    /**
     * Writes compWrapper as field 1, then nextTask as field 2, each only if its bit is set, and
     * finally the unknown bytes.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Pre-computes and caches the sizes that the nested length prefixes depend on.
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeMessage(1, compWrapper_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeMessage(2, nextTask_);
      }
      output.writeRawBytes(unknownFields);
    }
    
    /**
     * -1 means not computed; the size is cached after the first call.
     */
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      // Each set field adds 1 tag byte, a varint length and the nested size. A push with nothing
      // set and no unknown bytes has size 0 and writes nothing.
      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, compWrapper_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(2, nextTask_);
      }
      size += unknownFields.size();
      memoizedSerializedSize = size;
      return size;
    }
    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }
    
    /**
     * Parsing goes through PARSER; bad input throws InvalidProtocolBufferException.
     */
    public static PushMessengers parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static PushMessengers parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static PushMessengers parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static PushMessengers parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static PushMessengers parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static PushMessengers parseFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    /**
     * Length-prefixed variant for streams holding several messages; returns null at end of stream.
     */
    public static PushMessengers parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static PushMessengers parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static PushMessengers parseFrom(
        CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static PushMessengers parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Copies only the fields present in the prototype.
     */
    public static Builder newBuilder(PushMessengers prototype) {
      return newBuilder().mergeMessage(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Builder with the same two fields and bits; the overrides at its top forward to the named
     * methods below.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder
        implements PushMessengersOrBuilder {
      @Override
      public GeneratedMessageLite.Builder clear() {
        return reset();
      }
      
      @Override
      public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite message) {
        // Unchecked cast; other message types throw ClassCastException.
        return mergeMessage((PushMessengers) message);
      }
      
      @Override
      public GeneratedMessageLite.Builder clone() {
        return clone_3();
      }
      
      @Override
      public AbstractMessageLite.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return mergeFromStream(input, extensionRegistry);
      }
      
      @Override
      public MessageLite build() {
        return buildChecked();
      }
      
      @Override
      public MessageLite buildPartial() {
        return buildPartialMessage();
      }
      
      
      
      
      @Override
      public GeneratedMessageLite getDefaultInstanceForType() {
        return getDefaultMessage();
      }
      
      
      
      private Builder() {
        maybeInit();
      }
      
      private void maybeInit() {
      }
      
      private static Builder create() {
        return new Builder();
      }
      
      /**
       * Puts both fields back to their defaults and clears both bits.
       */
      public Builder reset() {
        super.clear();
        compWrapper_ = com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.compressWrapper.getDefaultInstance();
        bitField0_ = (bitField0_ & ~0x00000001);
        nextTask_ = com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.messengerTask.getDefaultInstance();
        bitField0_ = (bitField0_ & ~0x00000002);
        return this;
      }
      
      /**
       * New Builder holding the same field references; the nested messages are shared.
       */
      public Builder clone_3() {
        return create().mergeMessage(buildPartialMessage());
      }
      
      public PushMessengers getDefaultMessage() {
        return PushMessengers.getDefaultInstance();
      }
      
      /**
       * Cannot fail here, since the message has no required fields.
       */
      public PushMessengers buildChecked() {
        PushMessengers result = buildPartialMessage();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      
      /**
       * Copies both values and maps the bits one to one.
       */
      public PushMessengers buildPartialMessage() {
        PushMessengers result = new PushMessengers(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.compWrapper_ = compWrapper_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.nextTask_ = nextTask_;
        result.bitField0_ = to_bitField0_;
        return result;
      }
      
      /**
       * Merges both nested fields through their setters, so existing non-default values are merged
       * rather than replaced, then appends the unknown bytes.
       */
      public Builder mergeMessage(PushMessengers other) {
        if (other == PushMessengers.getDefaultInstance()) return this;
        if (other.hasCompWrapper()) {
          setCompWrapper(other.getCompWrapper());
        }
        if (other.hasNextTask()) {
          setNextTask(other.getNextTask());
        }
        setUnknownFields(getUnknownFields().concat(other.unknownFields));
        return this;
      }
      
      public final boolean isInitialized() {
        return true;
      }
      
      /**
       * Parses into a separate message first and merges it; on error the partial message is still
       * merged before the exception propagates.
       */
      public Builder mergeFromStream(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
          PushMessengers parsedMessage = null;
          try {
            parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
          } catch (InvalidProtocolBufferException e) {
            parsedMessage = (PushMessengers) e.getUnfinishedMessage();
            throw e;
          } finally {
            if (parsedMessage != null) {
              mergeMessage(parsedMessage);
            }
          }
          return this;
      }
      private int bitField0_;
      
      private compressWrapper compWrapper_ = com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.compressWrapper.getDefaultInstance();
      public boolean hasCompWrapper() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public compressWrapper getCompWrapper() {
        return compWrapper_;
      }
      /**
       * If a non-default wrapper is already present, the new value is merged into it instead of
       * replacing it.
       */
      public Builder setCompWrapper(compressWrapper value) {
        // An already set, non-default wrapper is merged with the new one.
        if (((bitField0_ & 0x00000001) == 0x00000001) &&
            compWrapper_ != com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.compressWrapper.getDefaultInstance()) {
          compWrapper_ = com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.compressWrapper.newBuilder(compWrapper_)
              .mergeFrom(value).buildPartial();
        } else {
          compWrapper_ = value;
        }
        
        bitField0_ |= 0x00000001;
        return this;
      }
      
      private messengerTask nextTask_ = com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.messengerTask.getDefaultInstance();
      public boolean hasNextTask() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public messengerTask getNextTask() {
        return nextTask_;
      }
      /**
       * Same merge-on-set rule for the task, using bit 0x2.
       */
      public Builder setNextTask(messengerTask value) {
        // An already set, non-default task is merged with the new one.
        if (((bitField0_ & 0x00000002) == 0x00000002) &&
            nextTask_ != com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.messengerTask.getDefaultInstance()) {
          nextTask_ = com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.messengerTask.newBuilder(nextTask_)
              .mergeFrom(value).buildPartial();
        } else {
          nextTask_ = value;
        }
        
        bitField0_ |= 0x00000002;
        return this;
      }
    }
    
    static {
      // The default instance is created and filled at class load, with no bits set.
      defaultInstance = new PushMessengers(true);
      defaultInstance.initFields();
    }
    
    /**
     * Shared parser; it creates a new PushMessengers for every parse.
     */
    public static Parser<PushMessengers> PARSER =
        new AbstractParser<PushMessengers>() {
      @Override
      public PushMessengers parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new PushMessengers(input, extensionRegistry);
      }
    };
    /**
     * Loops over tags until the end of input or an end-group tag, filling the two known fields and
     * collecting everything else as unknown bytes.
     */
    private PushMessengers(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      initFields();
      ByteString.Output unknownFieldsOutput =
          ByteString.newOutput();
      CodedOutputStream unknownFieldsCodedOutput =
          CodedOutputStream.newInstance(
              unknownFieldsOutput);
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
            // Tag 10: field 1, length-delimited; in this message that is the compressWrapper,
            // merged if it appears twice.
            case 10: {
              compressWrapper.Builder subBuilder = null;
              if (((bitField0_ & 0x00000001) == 0x00000001)) {
                subBuilder = compWrapper_.toBuilder();
              }
              compWrapper_ = input.readMessage(compressWrapper.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(compWrapper_);
                compWrapper_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000001;
              break;
            }
            // Tag 18: field 2, the length-delimited messengerTask, merged on repeat.
            case 18: {
              messengerTask.Builder subBuilder = null;
              if (((bitField0_ & 0x00000002) == 0x00000002)) {
                subBuilder = nextTask_.toBuilder();
              }
              nextTask_ = input.readMessage(messengerTask.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(nextTask_);
                nextTask_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000002;
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Attaches the partly read message to the error.
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        // Wraps other I/O errors in the same exception type.
        throw new InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        try {
          // The flush moves any buffered unknown bytes into the output before they are frozen.
          unknownFieldsCodedOutput.flush();
        } catch (java.io.IOException e) {
          // The unknown fields collected so far are kept.
        } finally {
          unknownFields = unknownFieldsOutput.toByteString();
        }
        makeExtensionsImmutable();
      }
    }
  }
  
  /**
   * Read-only view shared by RequestWeexBundles and its Builder; appKey is offered both as a
   * String and as raw bytes.
   */
  public interface RequestWeexBundlesOrBuilder extends MessageLiteOrBuilder {
    
    boolean hasHead();
    head getHead();
    
    boolean hasAppKey();
    String getAppKey();
    ByteString getAppKeyBytes();
    
    boolean hasVersion();
    int getVersion();
    
    boolean hasTimeStamp();
    long getTimeStamp();
  }
  /**
   * Request message with a nested head (field 1), a string appKey (2), an int32 version (3) and an
   * int64 timeStamp (4), tracked by bits 0x1 to 0x8. appKey is stored lazily as either a String or
   * a ByteString and converted on demand.
   */
  public static final class RequestWeexBundles extends
      GeneratedMessageLite
      implements RequestWeexBundlesOrBuilder {
    // Use RequestWeexBundles.newBuilder() to construct.
    private RequestWeexBundles(GeneratedMessageLite.Builder builder) {
      // Used by buildPartialMessage, which then copies the four fields and the bits.
      super(builder);
      unknownFields = builder.getUnknownFields();
    }
    /**
     * Builds the default instance only.
     */
    private RequestWeexBundles(boolean noInit) {
      unknownFields = ByteString.EMPTY;
    }
    
    private static final RequestWeexBundles defaultInstance;
    public static RequestWeexBundles getDefaultInstance() {
      return defaultInstance;
    }
    
    public RequestWeexBundles getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    @Override
    public Parser<RequestWeexBundles> getParserForType() {
      return PARSER;
    }
    
    private final ByteString unknownFields;
    /**
     * Presence bits: 0x1 head, 0x2 appKey, 0x4 version, 0x8 timeStamp. A request with appKey and
     * version holds 0x6.
     */
    private int bitField0_;
    public static final int HEAD_FIELD_NUMBER = 1;
    private head head_;
    public boolean hasHead() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public head getHead() {
      return head_;
    }
    
    public static final int APPKEY_FIELD_NUMBER = 2;
    /**
     * Holds a String or a ByteString. Parsing stores the raw ByteString and leaves decoding to the
     * first getAppKey; initFields and the Builder's reset store a String.
     */
    private Object appKey_;
    public boolean hasAppKey() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * Decodes the bytes as UTF-8 but caches the String only when the bytes are valid UTF-8. For
     * invalid bytes it returns a freshly decoded String on each call and keeps the original bytes,
     * so writeTo still emits exactly what was received.
     */
    public String getAppKey() {
      Object ref = appKey_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        // Caching is skipped for invalid UTF-8, because the decoded String would re-encode to
        // different bytes than those read.
        if (bs.isValidUtf8()) {
          appKey_ = s;
        }
        return s;
      }
    }
    /**
     * Encodes a String form to UTF-8 and caches the ByteString in its place, so the next getAppKey
     * decodes again. Example: "abc" becomes three bytes, and writeTo then spends 1 tag byte, 1
     * length byte and 3 data bytes, 5 in all.
     */
    public ByteString
        getAppKeyBytes() {
      Object ref = appKey_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8((String) ref);
        // Replaces the cached String with the bytes, so repeated size and write calls reuse one
        // encoding.
        appKey_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    
    public static final int VERSION_FIELD_NUMBER = 3;
    private int version_;
    public boolean hasVersion() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * 0 when absent or sent as 0; hasVersion distinguishes the two.
     */
    public int getVersion() {
      return version_;
    }
    
    public static final int TIMESTAMP_FIELD_NUMBER = 4;
    private long timeStamp_;
    public boolean hasTimeStamp() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * An int64 value, 0 when absent, written as an int64 varint.
     */
    public long getTimeStamp() {
      return timeStamp_;
    }
    
    /**
     * Defaults: the default head, an empty String for appKey, and zeros for the numbers.
     */
    private void initFields() {
      head_ = com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.head.getDefaultInstance();
      appKey_ = "";
      version_ = 0;
      timeStamp_ = 0L;
    }
    /**
     * Always ends true, because no field is required.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;
      
      memoizedIsInitialized = 1;
      return true;
    }
    
    /**
     * Writes head, the appKey bytes, version and timeStamp in field order when their bits are set,
     * then the unknown bytes. appKey goes out via getAppKeyBytes, so a cached String is encoded
     * first.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeMessage(1, head_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        // An appKey set to the empty string still has its bit, so it costs 2 bytes: tag 18 and
        // length 0.
        output.writeBytes(2, getAppKeyBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeInt32(3, version_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeInt64(4, timeStamp_);
      }
      output.writeRawBytes(unknownFields);
    }
    
    /**
     * Size cache, -1 until computed; the getAppKeyBytes call inside also leaves the encoded appKey
     * cached for writeTo.
     */
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      // Worked example: appKey "abc" costs 5 bytes as above; a timeStamp of 1,600,000,000,000
      // needs 41 bits, hence 6 varint bytes plus 1 tag byte; the total is 12.
      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, head_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(2, getAppKeyBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(3, version_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt64Size(4, timeStamp_);
      }
      size += unknownFields.size();
      memoizedSerializedSize = size;
      return size;
    }
    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }
    
    /**
     * Parsing delegates to PARSER; malformed input throws InvalidProtocolBufferException.
     */
    public static RequestWeexBundles parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static RequestWeexBundles parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static RequestWeexBundles parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static RequestWeexBundles parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static RequestWeexBundles parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static RequestWeexBundles parseFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    /**
     * Reads a length prefix first; returns null at a clean end of stream.
     */
    public static RequestWeexBundles parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static RequestWeexBundles parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static RequestWeexBundles parseFrom(
        CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static RequestWeexBundles parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Copies the present fields only; appKey is copied in whichever form the prototype currently
     * holds.
     */
    public static Builder newBuilder(RequestWeexBundles prototype) {
      return newBuilder().mergeMessage(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Builder for RequestWeexBundles with the same four fields and bit layout. It has setters for
     * head, version and timeStamp, and appKey reaches it only through mergeMessage.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder
        implements RequestWeexBundlesOrBuilder {
      @Override
      public GeneratedMessageLite.Builder clear() {
        return reset();
      }
      
      @Override
      public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite message) {
        // Unchecked cast to this type; other message types throw ClassCastException.
        return mergeMessage((RequestWeexBundles) message);
      }
      
      @Override
      public GeneratedMessageLite.Builder clone() {
        return clone_3();
      }
      
      @Override
      public AbstractMessageLite.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return mergeFromStream(input, extensionRegistry);
      }
      
      @Override
      public MessageLite build() {
        return buildChecked();
      }
      
      @Override
      public MessageLite buildPartial() {
        return buildPartialMessage();
      }
      
      
      
      
      @Override
      public GeneratedMessageLite getDefaultInstanceForType() {
        return getDefaultMessage();
      }
      
      
      
      private Builder() {
        maybeInit();
      }
      
      private void maybeInit() {
      }
      
      private static Builder create() {
        return new Builder();
      }
      
      /**
       * Resets all four fields, appKey to an empty String, and clears their bits.
       */
      public Builder reset() {
        super.clear();
        head_ = com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.head.getDefaultInstance();
        bitField0_ = (bitField0_ & ~0x00000001);
        appKey_ = "";
        bitField0_ = (bitField0_ & ~0x00000002);
        version_ = 0;
        bitField0_ = (bitField0_ & ~0x00000004);
        timeStamp_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000008);
        return this;
      }
      
      /**
       * Copies via a built snapshot into a fresh Builder, keeping appKey in its current form.
       */
      public Builder clone_3() {
        return create().mergeMessage(buildPartialMessage());
      }
      
      public RequestWeexBundles getDefaultMessage() {
        return RequestWeexBundles.getDefaultInstance();
      }
      
      /**
       * Never fails for this type.
       */
      public RequestWeexBundles buildChecked() {
        RequestWeexBundles result = buildPartialMessage();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      
      /**
       * Bits map one to one, 0x1 to 0x8; appKey's Object reference is handed over unchanged,
       * String or ByteString.
       */
      public RequestWeexBundles buildPartialMessage() {
        RequestWeexBundles result = new RequestWeexBundles(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.head_ = head_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.appKey_ = appKey_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.version_ = version_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.timeStamp_ = timeStamp_;
        result.bitField0_ = to_bitField0_;
        return result;
      }
      
      /**
       * Merges a request: head merges, version and timeStamp overwrite, and appKey is replaced by
       * other's stored Object without decoding. Example: a Builder with appKey "a" merged with
       * other holding "b" ends with "b"; if other has no appKey, "a" stays.
       */
      public Builder mergeMessage(RequestWeexBundles other) {
        if (other == RequestWeexBundles.getDefaultInstance()) return this;
        if (other.hasHead()) {
          setHead(other.getHead());
        }
        if (other.hasAppKey()) {
          // The presence bit is set here because the value is assigned directly rather than
          // through a setter.
          bitField0_ |= 0x00000002;
          appKey_ = other.appKey_;
        }
        if (other.hasVersion()) {
          setVersion(other.getVersion());
        }
        if (other.hasTimeStamp()) {
          setTimeStamp(other.getTimeStamp());
        }
        // Appends other's unknown bytes after those already held.
        setUnknownFields(getUnknownFields().concat(other.unknownFields));
        return this;
      }
      
      public final boolean isInitialized() {
        return true;
      }
      
      /**
       * Parses, then merges; a parse error still merges the partial message before the exception
       * propagates.
       */
      public Builder mergeFromStream(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
          RequestWeexBundles parsedMessage = null;
          try {
            parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
          } catch (InvalidProtocolBufferException e) {
            parsedMessage = (RequestWeexBundles) e.getUnfinishedMessage();
            throw e;
          } finally {
            if (parsedMessage != null) {
              mergeMessage(parsedMessage);
            }
          }
          return this;
      }
      private int bitField0_;
      
      private head head_ = com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.head.getDefaultInstance();
      public boolean hasHead() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public head getHead() {
        return head_;
      }
      public Builder setHead(head value) {
        // An already set, non-default head is merged with the new one.
        if (((bitField0_ & 0x00000001) == 0x00000001) &&
            head_ != com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.head.getDefaultInstance()) {
          head_ = com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.head.newBuilder(head_)
              .mergeFrom(value).buildPartial();
        } else {
          head_ = value;
        }
        
        bitField0_ |= 0x00000001;
        return this;
      }
      
      /**
       * Starts as an empty String and may later hold a ByteString copied from a parsed message.
       */
      private Object appKey_ = "";
      public boolean hasAppKey() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      /**
       * Same lazy decoding as the message's getAppKey: a valid UTF-8 ByteString is replaced by its
       * String, while an invalid one is decoded on each call and kept as bytes.
       */
      public String getAppKey() {
        Object ref = appKey_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            appKey_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * Encodes a String form once and caches the result in its place.
       */
      public ByteString
          getAppKeyBytes() {
        Object ref = appKey_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8((String) ref);
          appKey_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      
      private int version_ ;
      public boolean hasVersion() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      public int getVersion() {
        return version_;
      }
      /**
       * Sets bit 0x4 and overwrites any earlier version.
       */
      public Builder setVersion(int value) {
        bitField0_ |= 0x00000004;
        version_ = value;
        
        return this;
      }
      
      private long timeStamp_ ;
      public boolean hasTimeStamp() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      public long getTimeStamp() {
        return timeStamp_;
      }
      /**
       * Stores the full long with bit 0x8, even for 0.
       */
      public Builder setTimeStamp(long value) {
        bitField0_ |= 0x00000008;
        timeStamp_ = value;
        
        return this;
      }
    }
    
    static {
      // Default instance: default head, empty appKey, zero numbers and no bits.
      defaultInstance = new RequestWeexBundles(true);
      defaultInstance.initFields();
    }
    
    /**
     * Shared parser; every parse makes a new RequestWeexBundles.
     */
    public static Parser<RequestWeexBundles> PARSER =
        new AbstractParser<RequestWeexBundles>() {
      @Override
      public RequestWeexBundles parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new RequestWeexBundles(input, extensionRegistry);
      }
    };
    /**
     * Reads tags until the end of input, storing appKey as raw bytes without validating UTF-8 and
     * collecting unknown tags.
     */
    private RequestWeexBundles(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      initFields();
      ByteString.Output unknownFieldsOutput =
          ByteString.newOutput();
      CodedOutputStream unknownFieldsCodedOutput =
          CodedOutputStream.newInstance(
              unknownFieldsOutput);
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
            // Tag 10: the nested head, merged if repeated.
            case 10: {
              head.Builder subBuilder = null;
              if (((bitField0_ & 0x00000001) == 0x00000001)) {
                subBuilder = head_.toBuilder();
              }
              head_ = input.readMessage(head.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(head_);
                head_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000001;
              break;
            }
            // Tag 18: field 2, length-delimited. The bytes are kept as they are, so invalid UTF-8
            // does not fail the parse; decoding waits for getAppKey.
            case 18: {
              ByteString bs = input.readBytes();
              bitField0_ |= 0x00000002;
              appKey_ = bs;
              break;
            }
            // Tag 24: version as a varint; the last occurrence wins.
            case 24: {
              bitField0_ |= 0x00000004;
              version_ = input.readInt32();
              break;
            }
            // Tag 32: timeStamp, read as int64.
            case 32: {
              bitField0_ |= 0x00000008;
              timeStamp_ = input.readInt64();
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // The partial request is attached to the error for mergeFromStream.
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        try {
          // The flush ensures that no buffered unknown bytes are lost.
          unknownFieldsCodedOutput.flush();
        } catch (java.io.IOException e) {
          // The unknown fields collected so far are kept.
        } finally {
          unknownFields = unknownFieldsOutput.toByteString();
        }
        makeExtensionsImmutable();
      }
    }
  }
  
  /**
   * Read-only view of ResponseWeexBundles; the repeated bundleList is exposed as a whole list, by
   * index and by count.
   */
  public interface ResponseWeexBundlesOrBuilder extends MessageLiteOrBuilder {
    
    boolean hasPrompt();
    Prompt getPrompt();
    
    boolean hasRcode();
    int getRcode();
    
    List<weexBundle> 
        getBundleListList();
    weexBundle getBundleList(int index);
    int getBundleListCount();
    
    boolean hasTimeStamp();
    long getTimeStamp();
  }
  /**
   * Response with an optional Prompt (1), an optional int32 rcode (2), a repeated list of
   * weexBundle messages (3) and an optional int64 timeStamp (4). The list has no presence bit: the
   * message's bits are 0x1 prompt, 0x2 rcode and 0x4 timeStamp. The Builder instead uses 0x4 to
   * mark its list as privately owned and 0x8 for timeStamp, so buildPartialMessage remaps the
   * bits.
   */
  public static final class ResponseWeexBundles extends
      GeneratedMessageLite
      implements ResponseWeexBundlesOrBuilder {
    // Use ResponseWeexBundles.newBuilder() to construct.
    private ResponseWeexBundles(GeneratedMessageLite.Builder builder) {
      // Used by buildPartialMessage, which then sets the fields and the remapped bits.
      super(builder);
      // Both caches start unset, so a message built from a Builder computes them on first use.
      this.memoizedIsInitialized = -1;
      this.memoizedSerializedSize = -1;
      unknownFields = builder.getUnknownFields();
    }
    /**
     * Default instance only; the list stays null until initFields assigns the empty list.
     */
    private ResponseWeexBundles(boolean noInit) {
      unknownFields = ByteString.EMPTY;
    }
    
    private static final ResponseWeexBundles defaultInstance;
    public static ResponseWeexBundles getDefaultInstance() {
      return defaultInstance;
    }
    
    public ResponseWeexBundles getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    @Override
    public Parser<ResponseWeexBundles> getParserForType() {
      return PARSER;
    }
    
    private final ByteString unknownFields;
    /**
     * Message bits: 0x1 prompt, 0x2 rcode, 0x4 timeStamp. The list counts as present whenever it
     * is non-empty, so it needs no bit.
     */
    private int bitField0_;
    public static final int PROMPT_FIELD_NUMBER = 1;
    private Prompt prompt_;
    public boolean hasPrompt() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public Prompt getPrompt() {
      return prompt_;
    }
    
    public static final int RCODE_FIELD_NUMBER = 2;
    private int rcode_;
    public boolean hasRcode() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public int getRcode() {
      return rcode_;
    }
    
    public static final int BUNDLELIST_FIELD_NUMBER = 3;
    /**
     * Either the shared empty list or a read-only wrapper in every path that assigns it here, so
     * callers of getBundleListList cannot change the message.
     */
    private List<weexBundle> bundleList_;
    /**
     * Returns the stored list itself, which is read-only as noted above.
     */
    public List<weexBundle> getBundleListList() {
      return bundleList_;
    }
    /**
     * The same list under its read-only element type.
     */
    public List<? extends weexBundleOrBuilder> 
        getBundleListOrBuilderList() {
      return bundleList_;
    }
    public int getBundleListCount() {
      return bundleList_.size();
    }
    /**
     * Throws IndexOutOfBoundsException for an index outside 0 to getBundleListCount() - 1, which
     * includes any index on an empty list.
     */
    public weexBundle getBundleList(int index) {
      return bundleList_.get(index);
    }
    public weexBundleOrBuilder getBundleListOrBuilder(
        int index) {
      return bundleList_.get(index);
    }
    
    public static final int TIMESTAMP_FIELD_NUMBER = 4;
    private long timeStamp_;
    /**
     * Uses message bit 0x4, unlike the Builder, whose timeStamp bit is 0x8.
     */
    public boolean hasTimeStamp() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public long getTimeStamp() {
      return timeStamp_;
    }
    
    /**
     * Defaults: the default Prompt, zero rcode, the shared empty list and zero timeStamp.
     */
    private void initFields() {
      prompt_ = com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.Prompt.getDefaultInstance();
      rcode_ = 0;
      bundleList_ = Collections.emptyList();
      timeStamp_ = 0L;
    }
    /**
     * No required fields, so the answer is always true once cached.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;
      
      memoizedIsInitialized = 1;
      return true;
    }
    
    /**
     * Writes prompt and rcode if set, then each bundle as its own field-3 record in list order,
     * then timeStamp and the unknown bytes. An empty list writes nothing for field 3.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Caches the sizes, including every bundle's, before the length prefixes are written.
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeMessage(1, prompt_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeInt32(2, rcode_);
      }
      // Each element is a separate tag-26 record, and readers rebuild the list in the same order.
      for (int i = 0; i < bundleList_.size(); i++) {
        output.writeMessage(3, bundleList_.get(i));
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeInt64(4, timeStamp_);
      }
      output.writeRawBytes(unknownFields);
    }
    
    /**
     * -1 until computed.
     */
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      // Worked example: two bundles whose bodies are 4 and 10 bytes add (1 + 1 + 4) + (1 + 1 + 10)
      // = 18; with rcode = 0 also set, the total is 20.
      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, prompt_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(2, rcode_);
      }
      // One tag, length and body per element; an empty list adds 0.
      for (int i = 0; i < bundleList_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(3, bundleList_.get(i));
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt64Size(4, timeStamp_);
      }
      size += unknownFields.size();
      memoizedSerializedSize = size;
      return size;
    }
    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }
    
    /**
     * Parsing runs through PARSER; malformed input throws InvalidProtocolBufferException.
     */
    public static ResponseWeexBundles parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static ResponseWeexBundles parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static ResponseWeexBundles parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static ResponseWeexBundles parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static ResponseWeexBundles parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static ResponseWeexBundles parseFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    /**
     * Length-prefixed parse; returns null when the stream has already ended.
     */
    public static ResponseWeexBundles parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static ResponseWeexBundles parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static ResponseWeexBundles parseFrom(
        CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static ResponseWeexBundles parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Copies the present fields and any bundles; the Builder shares the prototype's read-only list
     * until it needs to add to it.
     */
    public static Builder newBuilder(ResponseWeexBundles prototype) {
      return newBuilder().mergeMessage(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Builder for ResponseWeexBundles. Its bit 0x4 means bundleList_ is an ArrayList this Builder
     * owns and may change; when the bit is clear, the list is shared or empty and must be copied
     * before anything is added. Bits 0x1, 0x2 and 0x8 mark presence for prompt, rcode and
     * timeStamp.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder
        implements ResponseWeexBundlesOrBuilder {
      @Override
      public GeneratedMessageLite.Builder clear() {
        return reset();
      }
      
      @Override
      public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite message) {
        // Unchecked cast; other message types throw ClassCastException.
        return mergeMessage((ResponseWeexBundles) message);
      }
      
      @Override
      public GeneratedMessageLite.Builder clone() {
        return clone_3();
      }
      
      @Override
      public AbstractMessageLite.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return mergeFromStream(input, extensionRegistry);
      }
      
      @Override
      public MessageLite build() {
        return buildChecked();
      }
      
      @Override
      public MessageLite buildPartial() {
        return buildPartialMessage();
      }
      
      
      
      
      @Override
      public GeneratedMessageLite getDefaultInstanceForType() {
        return getDefaultMessage();
      }
      
      
      
      private Builder() {
        maybeInit();
      }
      
      private void maybeInit() {
      }
      
      private static Builder create() {
        return new Builder();
      }
      
      /**
       * Returns the fields to their defaults. Clearing bit 0x4 together with assigning the empty
       * list means the next addition copies into a new ArrayList.
       */
      public Builder reset() {
        super.clear();
        prompt_ = com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.Prompt.getDefaultInstance();
        bitField0_ = (bitField0_ & ~0x00000001);
        rcode_ = 0;
        bitField0_ = (bitField0_ & ~0x00000002);
        bundleList_ = Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000004);
        timeStamp_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000008);
        return this;
      }
      
      /**
       * Builds a snapshot and merges it into a new Builder. Building hands the current list to the
       * snapshot as read-only, so this Builder and the clone each copy before their next addition
       * and cannot affect each other.
       */
      public Builder clone_3() {
        return create().mergeMessage(buildPartialMessage());
      }
      
      public ResponseWeexBundles getDefaultMessage() {
        return ResponseWeexBundles.getDefaultInstance();
      }
      
      /**
       * Never throws for this type.
       */
      public ResponseWeexBundles buildChecked() {
        ResponseWeexBundles result = buildPartialMessage();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      
      /**
       * Copies values and remaps presence bits. Example: Builder bits 0x1 | 0x2 | 0x4 | 0x8 = 0xF
       * (prompt, rcode, owned list, timeStamp) give message bits 0x1 | 0x2 | 0x4 = 0x7: the list
       * bit is dropped and timeStamp moves from 0x8 to 0x4.
       */
      public ResponseWeexBundles buildPartialMessage() {
        ResponseWeexBundles result = new ResponseWeexBundles(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.prompt_ = prompt_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.rcode_ = rcode_;
        // If the Builder owns a mutable list, it is wrapped read-only and ownership is given up,
        // so the message and the Builder can share it; a later merge into this Builder copies
        // first and leaves the message's list unchanged.
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
          bundleList_ = Collections.unmodifiableList(bundleList_);
          bitField0_ = (bitField0_ & ~0x00000004);
        }
        result.bundleList_ = bundleList_;
        // The Builder's timeStamp bit 0x8 becomes message bit 0x4.
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000004;
        }
        result.timeStamp_ = timeStamp_;
        result.bitField0_ = to_bitField0_;
        return result;
      }
      
      /**
       * Merges another response: prompt merges, rcode and timeStamp overwrite, and bundles are
       * appended after any already held. Example: a Builder with 2 bundles merged with a response
       * of 3 ends with 5, the Builder's 2 first.
       */
      public Builder mergeMessage(ResponseWeexBundles other) {
        if (other == ResponseWeexBundles.getDefaultInstance()) return this;
        if (other.hasPrompt()) {
          setPrompt(other.getPrompt());
        }
        if (other.hasRcode()) {
          setRcode(other.getRcode());
        }
        // An empty list in other adds nothing, and the Builder's list is left as it is.
        if (!other.bundleList_.isEmpty()) {
          // With nothing held yet, other's list is shared instead of copied, and bit 0x4 is
          // cleared because the shared list is read-only.
          if (bundleList_.isEmpty()) {
            bundleList_ = other.bundleList_;
            bitField0_ = (bitField0_ & ~0x00000004);
          } else {
            // Otherwise ownership is taken first, copying a shared list if needed, and then
            // other's bundles are appended.
            ensureBundleListIsMutable();
            bundleList_.addAll(other.bundleList_);
          }
          
        }
        if (other.hasTimeStamp()) {
          setTimeStamp(other.getTimeStamp());
        }
        // Unknown bytes from other follow those already held.
        setUnknownFields(getUnknownFields().concat(other.unknownFields));
        return this;
      }
      
      public final boolean isInitialized() {
        return true;
      }
      
      /**
       * Parses, then merges; on error the partial response, including any bundles read so far, is
       * merged before the exception propagates.
       */
      public Builder mergeFromStream(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
          ResponseWeexBundles parsedMessage = null;
          try {
            parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
          } catch (InvalidProtocolBufferException e) {
            parsedMessage = (ResponseWeexBundles) e.getUnfinishedMessage();
            throw e;
          } finally {
            if (parsedMessage != null) {
              mergeMessage(parsedMessage);
            }
          }
          return this;
      }
      /**
       * Presence and ownership bits: 0x1 prompt, 0x2 rcode, 0x4 list owned, 0x8 timeStamp.
       */
      private int bitField0_;
      
      private Prompt prompt_ = com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.Prompt.getDefaultInstance();
      public boolean hasPrompt() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public Prompt getPrompt() {
        return prompt_;
      }
      /**
       * A second call merges into an existing non-default prompt instead of replacing it.
       */
      public Builder setPrompt(Prompt value) {
        // An already set, non-default prompt is merged with the new one.
        if (((bitField0_ & 0x00000001) == 0x00000001) &&
            prompt_ != com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.Prompt.getDefaultInstance()) {
          prompt_ = com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.Prompt.newBuilder(prompt_)
              .mergeFrom(value).buildPartial();
        } else {
          prompt_ = value;
        }
        
        bitField0_ |= 0x00000001;
        return this;
      }
      
      private int rcode_ ;
      public boolean hasRcode() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public int getRcode() {
        return rcode_;
      }
      /**
       * Overwrites rcode and sets bit 0x2.
       */
      public Builder setRcode(int value) {
        bitField0_ |= 0x00000002;
        rcode_ = value;
        
        return this;
      }
      
      /**
       * Starts as the shared empty list, which cannot be added to; ensureBundleListIsMutable
       * replaces it before any addition.
       */
      private List<weexBundle> bundleList_ = Collections.emptyList();
      /**
       * Copy-on-write: when bit 0x4 is clear, the current list is copied into a new ArrayList and
       * the bit is set. Example: after sharing a message's 2-element list, the next merge copies
       * those 2 into a new list and appends there, leaving the message's list unchanged.
       */
      private void ensureBundleListIsMutable() {
        if (!((bitField0_ & 0x00000004) == 0x00000004)) {
          bundleList_ = new ArrayList<weexBundle>(bundleList_);
          bitField0_ |= 0x00000004;
         }
      }
      
      /**
       * Read-only view of the current list object; additions made to that same object show
       * through, but a later copy into a new list does not.
       */
      public List<weexBundle> getBundleListList() {
        return Collections.unmodifiableList(bundleList_);
      }
      public int getBundleListCount() {
        return bundleList_.size();
      }
      /**
       * Throws IndexOutOfBoundsException when index is out of range.
       */
      public weexBundle getBundleList(int index) {
        return bundleList_.get(index);
      }
      
      private long timeStamp_ ;
      public boolean hasTimeStamp() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      public long getTimeStamp() {
        return timeStamp_;
      }
      /**
       * Sets bit 0x8, which becomes 0x4 in the built message.
       */
      public Builder setTimeStamp(long value) {
        bitField0_ |= 0x00000008;
        timeStamp_ = value;
        
        return this;
      }
    }
    
    static {
      // Default instance with the empty list and no bits.
      defaultInstance = new ResponseWeexBundles(true);
      defaultInstance.initFields();
    }
    
    /**
     * Shared parser; each parse creates a new ResponseWeexBundles.
     */
    public static Parser<ResponseWeexBundles> PARSER =
        new AbstractParser<ResponseWeexBundles>() {
      @Override
      public ResponseWeexBundles parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new ResponseWeexBundles(input, extensionRegistry);
      }
    };
    /**
     * Reads tags to the end of input. A nested Prompt merges on repeat, scalars keep the last
     * value, and each tag-26 record appends one bundle in wire order.
     */
    private ResponseWeexBundles(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      initFields();
      ByteString.Output unknownFieldsOutput =
          ByteString.newOutput();
      CodedOutputStream unknownFieldsCodedOutput =
          CodedOutputStream.newInstance(
              unknownFieldsOutput);
      // Local flag whose bit 0x4 records that bundleList_ has been replaced by a new ArrayList for
      // this parse, since the shared empty list from initFields cannot be added to.
      int mutable_bitField0_ = 0;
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
            // Tag 10: Prompt, merged if repeated.
            case 10: {
              Prompt.Builder subBuilder = null;
              if (((bitField0_ & 0x00000001) == 0x00000001)) {
                subBuilder = prompt_.toBuilder();
              }
              prompt_ = input.readMessage(Prompt.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(prompt_);
                prompt_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000001;
              break;
            }
            // Tag 16: rcode as a varint.
            case 16: {
              bitField0_ |= 0x00000002;
              rcode_ = input.readInt32();
              break;
            }
            // Tag 26: one weexBundle. The first one swaps in a new ArrayList and each later one is
            // appended, so three such records produce a list of three in the order read.
            case 26: {
              if (!((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
                bundleList_ = new ArrayList<weexBundle>();
                mutable_bitField0_ |= 0x00000004;
              }
              bundleList_.add(input.readMessage(weexBundle.PARSER, extensionRegistry));
              break;
            }
            // Tag 32: timeStamp, stored with message bit 0x4.
            case 32: {
              bitField0_ |= 0x00000004;
              timeStamp_ = input.readInt64();
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // The partial response is attached to the error; by then the finally block has made its
        // list read-only.
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // Runs on success and on failure, so a message exposed through an exception also has a
        // read-only list.
        if (((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
          bundleList_ = Collections.unmodifiableList(bundleList_);
        }
        try {
          // Flushes buffered unknown bytes into the output.
          unknownFieldsCodedOutput.flush();
        } catch (java.io.IOException e) {
          // The unknown fields collected so far are kept.
        } finally {
          unknownFields = unknownFieldsOutput.toByteString();
        }
        makeExtensionsImmutable();
      }
    }
  }
  
  /**
   * Read-only view shared by RequestPlugins and its Builder, with appKey available as a String or
   * as bytes.
   */
  public interface RequestPluginsOrBuilder extends MessageLiteOrBuilder {
    
    boolean hasHead();
    head getHead();
    
    boolean hasAppKey();
    String getAppKey();
    ByteString getAppKeyBytes();
    
    boolean hasVersion();
    int getVersion();
    
    boolean hasTimeStamp();
    long getTimeStamp();
  }
  /**
   * Request with the same four fields and numbers as RequestWeexBundles: head (1), appKey (2),
   * version (3) and timeStamp (4), with bits 0x1 to 0x8 and the same lazy String or ByteString
   * storage for appKey. The two types share a wire layout, so bytes written by one parse as the
   * other; only the Java type differs.
   */
  public static final class RequestPlugins extends
      GeneratedMessageLite
      implements RequestPluginsOrBuilder {
    // Use RequestPlugins.newBuilder() to construct.
    private RequestPlugins(GeneratedMessageLite.Builder builder) {
      // Used by buildPartialMessage only.
      super(builder);
      unknownFields = builder.getUnknownFields();
    }
    private RequestPlugins(boolean noInit) {
      unknownFields = ByteString.EMPTY;
    }
    
    private static final RequestPlugins defaultInstance;
    public static RequestPlugins getDefaultInstance() {
      return defaultInstance;
    }
    
    public RequestPlugins getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    @Override
    public Parser<RequestPlugins> getParserForType() {
      return PARSER;
    }
    
    private final ByteString unknownFields;
    /**
     * Presence bits: 0x1 head, 0x2 appKey, 0x4 version, 0x8 timeStamp.
     */
    private int bitField0_;
    public static final int HEAD_FIELD_NUMBER = 1;
    private head head_;
    public boolean hasHead() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public head getHead() {
      return head_;
    }
    
    public static final int APPKEY_FIELD_NUMBER = 2;
    /**
     * A String or a ByteString; a parsed request holds bytes until getAppKey first decodes them.
     */
    private Object appKey_;
    public boolean hasAppKey() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * Caches the decoded String only for valid UTF-8 input, so bytes that do not decode cleanly
     * are still written back unchanged.
     */
    public String getAppKey() {
      Object ref = appKey_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          appKey_ = s;
        }
        return s;
      }
    }
    /**
     * Encodes a String form as UTF-8 bytes and caches them in its place; alternating this with
     * getAppKey costs one conversion per change of form.
     */
    public ByteString
        getAppKeyBytes() {
      Object ref = appKey_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8((String) ref);
        appKey_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    
    public static final int VERSION_FIELD_NUMBER = 3;
    private int version_;
    public boolean hasVersion() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public int getVersion() {
      return version_;
    }
    
    public static final int TIMESTAMP_FIELD_NUMBER = 4;
    private long timeStamp_;
    public boolean hasTimeStamp() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    public long getTimeStamp() {
      return timeStamp_;
    }
    
    /**
     * Defaults, with appKey as an empty String.
     */
    private void initFields() {
      head_ = com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.head.getDefaultInstance();
      appKey_ = "";
      version_ = 0;
      timeStamp_ = 0L;
    }
    /**
     * Always true after the first call, since no field is required.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;
      
      memoizedIsInitialized = 1;
      return true;
    }
    
    /**
     * Writes the four fields in number order when set, then the unknown bytes; appKey is written
     * as bytes.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Caches the size first, which also leaves appKey encoded for the write below.
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeMessage(1, head_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeBytes(2, getAppKeyBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeInt32(3, version_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeInt64(4, timeStamp_);
      }
      output.writeRawBytes(unknownFields);
    }
    
    /**
     * -1 until computed.
     */
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      // Worked example: version = 2 and appKey "ab" give (1 + 1) + (1 + 1 + 2) = 6 bytes.
      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, head_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(2, getAppKeyBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(3, version_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt64Size(4, timeStamp_);
      }
      size += unknownFields.size();
      memoizedSerializedSize = size;
      return size;
    }
    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }
    
    /**
     * Delegates to PARSER; throws InvalidProtocolBufferException for bad input.
     */
    public static RequestPlugins parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static RequestPlugins parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static RequestPlugins parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static RequestPlugins parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static RequestPlugins parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static RequestPlugins parseFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    /**
     * Length-delimited read; returns null at end of stream.
     */
    public static RequestPlugins parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static RequestPlugins parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static RequestPlugins parseFrom(
        CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static RequestPlugins parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Copies only the fields present in the prototype.
     */
    public static Builder newBuilder(RequestPlugins prototype) {
      return newBuilder().mergeMessage(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Builder with the same four fields and bits. appKey can be filled only through mergeMessage,
     * while head, version and timeStamp also have setters.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder
        implements RequestPluginsOrBuilder {
      @Override
      public GeneratedMessageLite.Builder clear() {
        return reset();
      }
      
      @Override
      public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite message) {
        // Unchecked cast; other message types throw ClassCastException.
        return mergeMessage((RequestPlugins) message);
      }
      
      @Override
      public GeneratedMessageLite.Builder clone() {
        return clone_3();
      }
      
      @Override
      public AbstractMessageLite.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return mergeFromStream(input, extensionRegistry);
      }
      
      @Override
      public MessageLite build() {
        return buildChecked();
      }
      
      @Override
      public MessageLite buildPartial() {
        return buildPartialMessage();
      }
      
      
      
      
      @Override
      public GeneratedMessageLite getDefaultInstanceForType() {
        return getDefaultMessage();
      }
      
      
      
      private Builder() {
        maybeInit();
      }
      
      private void maybeInit() {
      }
      
      private static Builder create() {
        return new Builder();
      }
      
      /**
       * Defaults for all four fields, with their bits cleared.
       */
      public Builder reset() {
        super.clear();
        head_ = com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.head.getDefaultInstance();
        bitField0_ = (bitField0_ & ~0x00000001);
        appKey_ = "";
        bitField0_ = (bitField0_ & ~0x00000002);
        version_ = 0;
        bitField0_ = (bitField0_ & ~0x00000004);
        timeStamp_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000008);
        return this;
      }
      
      /**
       * Snapshot-and-merge copy: the nested head is shared and the appKey Object reused.
       */
      public Builder clone_3() {
        return create().mergeMessage(buildPartialMessage());
      }
      
      public RequestPlugins getDefaultMessage() {
        return RequestPlugins.getDefaultInstance();
      }
      
      /**
       * Cannot throw here.
       */
      public RequestPlugins buildChecked() {
        RequestPlugins result = buildPartialMessage();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      
      /**
       * Presence bits are copied one to one.
       */
      public RequestPlugins buildPartialMessage() {
        RequestPlugins result = new RequestPlugins(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.head_ = head_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.appKey_ = appKey_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.version_ = version_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.timeStamp_ = timeStamp_;
        result.bitField0_ = to_bitField0_;
        return result;
      }
      
      /**
       * Merge rule: head merges via setHead, appKey takes other's stored Object, and version and
       * timeStamp overwrite.
       */
      public Builder mergeMessage(RequestPlugins other) {
        if (other == RequestPlugins.getDefaultInstance()) return this;
        if (other.hasHead()) {
          setHead(other.getHead());
        }
        if (other.hasAppKey()) {
          // The bit is set by hand because the value is assigned directly.
          bitField0_ |= 0x00000002;
          appKey_ = other.appKey_;
        }
        if (other.hasVersion()) {
          setVersion(other.getVersion());
        }
        if (other.hasTimeStamp()) {
          setTimeStamp(other.getTimeStamp());
        }
        // Appends the unknown bytes from other.
        setUnknownFields(getUnknownFields().concat(other.unknownFields));
        return this;
      }
      
      public final boolean isInitialized() {
        return true;
      }
      
      /**
       * Parse, then merge; partial data is kept on error.
       */
      public Builder mergeFromStream(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
          RequestPlugins parsedMessage = null;
          try {
            parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
          } catch (InvalidProtocolBufferException e) {
            parsedMessage = (RequestPlugins) e.getUnfinishedMessage();
            throw e;
          } finally {
            if (parsedMessage != null) {
              mergeMessage(parsedMessage);
            }
          }
          return this;
      }
      private int bitField0_;
      
      private head head_ = com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.head.getDefaultInstance();
      public boolean hasHead() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public head getHead() {
        return head_;
      }
      /**
       * Merges into a non-default head that is already set; otherwise stores value.
       */
      public Builder setHead(head value) {
        // An already set, non-default head is merged with the new one.
        if (((bitField0_ & 0x00000001) == 0x00000001) &&
            head_ != com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.head.getDefaultInstance()) {
          head_ = com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.head.newBuilder(head_)
              .mergeFrom(value).buildPartial();
        } else {
          head_ = value;
        }
        
        bitField0_ |= 0x00000001;
        return this;
      }
      
      /**
       * An empty String until mergeMessage copies in another request's stored form.
       */
      private Object appKey_ = "";
      public boolean hasAppKey() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      /**
       * The branches are ordered the other way round from the message's getter but behave the
       * same: decode a ByteString, and cache it as a String only if it is valid UTF-8.
       */
      public String getAppKey() {
        Object ref = appKey_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            appKey_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * Encodes a String form and caches it as bytes.
       */
      public ByteString
          getAppKeyBytes() {
        Object ref = appKey_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8((String) ref);
          appKey_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      
      private int version_ ;
      public boolean hasVersion() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      public int getVersion() {
        return version_;
      }
      /**
       * Overwrites version; bit 0x4 is set even for 0.
       */
      public Builder setVersion(int value) {
        bitField0_ |= 0x00000004;
        version_ = value;
        
        return this;
      }
      
      private long timeStamp_ ;
      public boolean hasTimeStamp() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      public long getTimeStamp() {
        return timeStamp_;
      }
      /**
       * Stores the long with bit 0x8.
       */
      public Builder setTimeStamp(long value) {
        bitField0_ |= 0x00000008;
        timeStamp_ = value;
        
        return this;
      }
    }
    
    static {
      // Default instance with all bits clear.
      defaultInstance = new RequestPlugins(true);
      defaultInstance.initFields();
    }
    
    public static Parser<RequestPlugins> PARSER =
        new AbstractParser<RequestPlugins>() {
      @Override
      public RequestPlugins parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new RequestPlugins(input, extensionRegistry);
      }
    };
    /**
     * Reads tags to the end of input, keeping appKey as raw bytes without a UTF-8 check.
     */
    private RequestPlugins(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      initFields();
      ByteString.Output unknownFieldsOutput =
          ByteString.newOutput();
      CodedOutputStream unknownFieldsCodedOutput =
          CodedOutputStream.newInstance(
              unknownFieldsOutput);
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
            // Tag 10: head, merged on repeat.
            case 10: {
              head.Builder subBuilder = null;
              if (((bitField0_ & 0x00000001) == 0x00000001)) {
                subBuilder = head_.toBuilder();
              }
              head_ = input.readMessage(head.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(head_);
                head_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000001;
              break;
            }
            // Tag 18: appKey bytes, stored as read.
            case 18: {
              ByteString bs = input.readBytes();
              bitField0_ |= 0x00000002;
              appKey_ = bs;
              break;
            }
            // Tag 24: version; the last value wins.
            case 24: {
              bitField0_ |= 0x00000004;
              version_ = input.readInt32();
              break;
            }
            // Tag 32: timeStamp as int64.
            case 32: {
              bitField0_ |= 0x00000008;
              timeStamp_ = input.readInt64();
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Attaches the partial request.
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        try {
          // Flushes buffered unknown bytes.
          unknownFieldsCodedOutput.flush();
        } catch (java.io.IOException e) {
          // The unknown fields collected so far are kept.
        } finally {
          unknownFields = unknownFieldsOutput.toByteString();
        }
        makeExtensionsImmutable();
      }
    }
  }
  
  /**
   * Read-only view of ResponsePlugins; pluginList is offered as a list, by index and by count.
   */
  public interface ResponsePluginsOrBuilder extends MessageLiteOrBuilder {
    
    boolean hasPrompt();
    Prompt getPrompt();
    
    boolean hasRcode();
    int getRcode();
    
    List<plugin> 
        getPluginListList();
    plugin getPluginList(int index);
    int getPluginListCount();
    
    boolean hasTimeStamp();
    long getTimeStamp();
  }
  /**
   * Response with an optional Prompt (1), an int32 rcode (2), a repeated plugin list (3) and an
   * int64 timeStamp (4). Its layout and list handling mirror ResponseWeexBundles: message bits
   * 0x1, 0x2 and 0x4 stand for prompt, rcode and timeStamp, and Builder bit 0x4 is reserved for
   * list ownership.
   */
  public static final class ResponsePlugins extends
      GeneratedMessageLite
      implements ResponsePluginsOrBuilder {
    // Use ResponsePlugins.newBuilder() to construct.
    private ResponsePlugins(GeneratedMessageLite.Builder builder) {
      super(builder);
      // Caches start unset, so a message built from a Builder computes them on first use.
      this.memoizedIsInitialized = -1;
      this.memoizedSerializedSize = -1;
      unknownFields = builder.getUnknownFields();
    }
    /**
     * Default instance only.
     */
    private ResponsePlugins(boolean noInit) {
      unknownFields = ByteString.EMPTY;
    }
    
    private static final ResponsePlugins defaultInstance;
    public static ResponsePlugins getDefaultInstance() {
      return defaultInstance;
    }
    
    public ResponsePlugins getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    @Override
    public Parser<ResponsePlugins> getParserForType() {
      return PARSER;
    }
    
    private final ByteString unknownFields;
    /**
     * Message bits: 0x1 prompt, 0x2 rcode, 0x4 timeStamp; the list has none.
     */
    private int bitField0_;
    public static final int PROMPT_FIELD_NUMBER = 1;
    private Prompt prompt_;
    public boolean hasPrompt() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public Prompt getPrompt() {
      return prompt_;
    }
    
    public static final int RCODE_FIELD_NUMBER = 2;
    private int rcode_;
    public boolean hasRcode() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public int getRcode() {
      return rcode_;
    }
    
    public static final int PLUGINLIST_FIELD_NUMBER = 3;
    /**
     * The shared empty list or a read-only wrapper in each assigning path, so callers cannot
     * change the list returned below.
     */
    private List<plugin> pluginList_;
    public List<plugin> getPluginListList() {
      return pluginList_;
    }
    public List<? extends pluginOrBuilder> 
        getPluginListOrBuilderList() {
      return pluginList_;
    }
    public int getPluginListCount() {
      return pluginList_.size();
    }
    /**
     * Throws IndexOutOfBoundsException for an index outside the list, which includes any index on
     * an empty list.
     */
    public plugin getPluginList(int index) {
      return pluginList_.get(index);
    }
    public pluginOrBuilder getPluginListOrBuilder(
        int index) {
      return pluginList_.get(index);
    }
    
    public static final int TIMESTAMP_FIELD_NUMBER = 4;
    private long timeStamp_;
    public boolean hasTimeStamp() {
      // Bit 0x4 in the message, 0x8 in the Builder.
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public long getTimeStamp() {
      return timeStamp_;
    }
    
    /**
     * Defaults, with the shared empty list.
     */
    private void initFields() {
      prompt_ = com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.Prompt.getDefaultInstance();
      rcode_ = 0;
      pluginList_ = Collections.emptyList();
      timeStamp_ = 0L;
    }
    /**
     * No required fields.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;
      
      memoizedIsInitialized = 1;
      return true;
    }
    
    /**
     * Writes prompt, rcode, each plugin as its own field-3 record, timeStamp, and then the unknown
     * bytes.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Caches the sizes of this message and its nested messages before writing.
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeMessage(1, prompt_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeInt32(2, rcode_);
      }
      // One tag-26 record per plugin, in list order.
      for (int i = 0; i < pluginList_.size(); i++) {
        output.writeMessage(3, pluginList_.get(i));
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeInt64(4, timeStamp_);
      }
      output.writeRawBytes(unknownFields);
    }
    
    /**
     * -1 until computed.
     */
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      // Worked example: a prompt with a 6-byte body costs 1 + 1 + 6 = 8, and one 20-byte plugin
      // adds 1 + 1 + 20 = 22, for a total of 30.
      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, prompt_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(2, rcode_);
      }
      // An empty list adds nothing.
      for (int i = 0; i < pluginList_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(3, pluginList_.get(i));
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt64Size(4, timeStamp_);
      }
      size += unknownFields.size();
      memoizedSerializedSize = size;
      return size;
    }
    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }
    
    /**
     * Parses through PARSER.
     */
    public static ResponsePlugins parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static ResponsePlugins parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static ResponsePlugins parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static ResponsePlugins parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static ResponsePlugins parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static ResponsePlugins parseFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    /**
     * Length-prefixed parse; returns null at end of stream.
     */
    public static ResponsePlugins parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static ResponsePlugins parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static ResponsePlugins parseFrom(
        CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static ResponsePlugins parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * The Builder starts by sharing the prototype's read-only list.
     */
    public static Builder newBuilder(ResponsePlugins prototype) {
      return newBuilder().mergeMessage(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Builder for ResponsePlugins: bit 0x4 means pluginList_ is an ArrayList it owns, and 0x1, 0x2
     * and 0x8 mark prompt, rcode and timeStamp.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder
        implements ResponsePluginsOrBuilder {
      @Override
      public GeneratedMessageLite.Builder clear() {
        return reset();
      }
      
      @Override
      public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite message) {
        // Unchecked cast; other message types throw ClassCastException.
        return mergeMessage((ResponsePlugins) message);
      }
      
      @Override
      public GeneratedMessageLite.Builder clone() {
        return clone_3();
      }
      
      @Override
      public AbstractMessageLite.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return mergeFromStream(input, extensionRegistry);
      }
      
      @Override
      public MessageLite build() {
        return buildChecked();
      }
      
      @Override
      public MessageLite buildPartial() {
        return buildPartialMessage();
      }
      
      
      
      
      @Override
      public GeneratedMessageLite getDefaultInstanceForType() {
        return getDefaultMessage();
      }
      
      
      
      private Builder() {
        maybeInit();
      }
      
      private void maybeInit() {
      }
      
      private static Builder create() {
        return new Builder();
      }
      
      /**
       * Resetting the list also drops ownership, so the next append copies.
       */
      public Builder reset() {
        super.clear();
        prompt_ = com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.Prompt.getDefaultInstance();
        bitField0_ = (bitField0_ & ~0x00000001);
        rcode_ = 0;
        bitField0_ = (bitField0_ & ~0x00000002);
        pluginList_ = Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000004);
        timeStamp_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000008);
        return this;
      }
      
      /**
       * Snapshot-and-merge copy; afterwards neither Builder owns the list, so each copies before
       * adding.
       */
      public Builder clone_3() {
        return create().mergeMessage(buildPartialMessage());
      }
      
      public ResponsePlugins getDefaultMessage() {
        return ResponsePlugins.getDefaultInstance();
      }
      
      /**
       * Never throws for this type.
       */
      public ResponsePlugins buildChecked() {
        ResponsePlugins result = buildPartialMessage();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      
      /**
       * Example of the bit remap: Builder bits 0x2 | 0x8 = 0xA (rcode and timeStamp) give message
       * bits 0x2 | 0x4 = 0x6.
       */
      public ResponsePlugins buildPartialMessage() {
        ResponsePlugins result = new ResponsePlugins(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.prompt_ = prompt_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.rcode_ = rcode_;
        // An owned list is handed to the message read-only and ownership is given up, so later
        // merges into this Builder copy first.
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
          pluginList_ = Collections.unmodifiableList(pluginList_);
          bitField0_ = (bitField0_ & ~0x00000004);
        }
        result.pluginList_ = pluginList_;
        // The Builder's timeStamp bit 0x8 maps to message bit 0x4.
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000004;
        }
        result.timeStamp_ = timeStamp_;
        result.bitField0_ = to_bitField0_;
        return result;
      }
      
      /**
       * Merge: prompt merges, rcode and timeStamp overwrite, and plugins are appended after the
       * existing ones.
       */
      public Builder mergeMessage(ResponsePlugins other) {
        if (other == ResponsePlugins.getDefaultInstance()) return this;
        if (other.hasPrompt()) {
          setPrompt(other.getPrompt());
        }
        if (other.hasRcode()) {
          setRcode(other.getRcode());
        }
        if (!other.pluginList_.isEmpty()) {
          // Nothing held yet: share other's read-only list and mark it as not owned.
          if (pluginList_.isEmpty()) {
            pluginList_ = other.pluginList_;
            bitField0_ = (bitField0_ & ~0x00000004);
          } else {
            // Copies the list if it is shared, then appends other's plugins; for example, 1 held
            // plus 2 merged gives 3.
            ensurePluginListIsMutable();
            pluginList_.addAll(other.pluginList_);
          }
          
        }
        if (other.hasTimeStamp()) {
          setTimeStamp(other.getTimeStamp());
        }
        // Appends the unknown bytes.
        setUnknownFields(getUnknownFields().concat(other.unknownFields));
        return this;
      }
      
      public final boolean isInitialized() {
        return true;
      }
      
      /**
       * Parse, then merge; partial data, including the plugins read so far, is merged before an
       * error propagates.
       */
      public Builder mergeFromStream(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
          ResponsePlugins parsedMessage = null;
          try {
            parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
          } catch (InvalidProtocolBufferException e) {
            parsedMessage = (ResponsePlugins) e.getUnfinishedMessage();
            throw e;
          } finally {
            if (parsedMessage != null) {
              mergeMessage(parsedMessage);
            }
          }
          return this;
      }
      private int bitField0_;
      
      private Prompt prompt_ = com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.Prompt.getDefaultInstance();
      public boolean hasPrompt() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public Prompt getPrompt() {
        return prompt_;
      }
      /**
       * Merges into an existing non-default prompt.
       */
      public Builder setPrompt(Prompt value) {
        // An already set, non-default prompt is merged with the new one.
        if (((bitField0_ & 0x00000001) == 0x00000001) &&
            prompt_ != com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.Prompt.getDefaultInstance()) {
          prompt_ = com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.Prompt.newBuilder(prompt_)
              .mergeFrom(value).buildPartial();
        } else {
          prompt_ = value;
        }
        
        bitField0_ |= 0x00000001;
        return this;
      }
      
      private int rcode_ ;
      public boolean hasRcode() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public int getRcode() {
        return rcode_;
      }
      /**
       * Overwrites rcode.
       */
      public Builder setRcode(int value) {
        bitField0_ |= 0x00000002;
        rcode_ = value;
        
        return this;
      }
      
      /**
       * Starts as the shared empty list.
       */
      private List<plugin> pluginList_ = Collections.emptyList();
      /**
       * Copy-on-write gate: copies into a fresh ArrayList and takes ownership only when bit 0x4 is
       * clear.
       */
      private void ensurePluginListIsMutable() {
        if (!((bitField0_ & 0x00000004) == 0x00000004)) {
          pluginList_ = new ArrayList<plugin>(pluginList_);
          bitField0_ |= 0x00000004;
         }
      }
      
      /**
       * Read-only view of the list object held at the time of the call.
       */
      public List<plugin> getPluginListList() {
        return Collections.unmodifiableList(pluginList_);
      }
      public int getPluginListCount() {
        return pluginList_.size();
      }
      /**
       * Throws IndexOutOfBoundsException when index is out of range.
       */
      public plugin getPluginList(int index) {
        return pluginList_.get(index);
      }
      
      private long timeStamp_ ;
      public boolean hasTimeStamp() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      public long getTimeStamp() {
        return timeStamp_;
      }
      /**
       * Bit 0x8 here, remapped to 0x4 when built.
       */
      public Builder setTimeStamp(long value) {
        bitField0_ |= 0x00000008;
        timeStamp_ = value;
        
        return this;
      }
    }
    
    static {
      // Default instance with the empty list and no bits.
      defaultInstance = new ResponsePlugins(true);
      defaultInstance.initFields();
    }
    
    public static Parser<ResponsePlugins> PARSER =
        new AbstractParser<ResponsePlugins>() {
      @Override
      public ResponsePlugins parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new ResponsePlugins(input, extensionRegistry);
      }
    };
    /**
     * Reads tags to the end of input; each tag-26 record appends one plugin.
     */
    private ResponsePlugins(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      initFields();
      ByteString.Output unknownFieldsOutput =
          ByteString.newOutput();
      CodedOutputStream unknownFieldsCodedOutput =
          CodedOutputStream.newInstance(
              unknownFieldsOutput);
      // Tracks whether a fresh ArrayList has replaced the shared empty list during this parse.
      int mutable_bitField0_ = 0;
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
            // Tag 10: Prompt, merged on repeat.
            case 10: {
              Prompt.Builder subBuilder = null;
              if (((bitField0_ & 0x00000001) == 0x00000001)) {
                subBuilder = prompt_.toBuilder();
              }
              prompt_ = input.readMessage(Prompt.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(prompt_);
                prompt_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000001;
              break;
            }
            // Tag 16: rcode.
            case 16: {
              bitField0_ |= 0x00000002;
              rcode_ = input.readInt32();
              break;
            }
            // Tag 26: the first plugin swaps in a new ArrayList, and later ones are appended in
            // wire order.
            case 26: {
              if (!((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
                pluginList_ = new ArrayList<plugin>();
                mutable_bitField0_ |= 0x00000004;
              }
              pluginList_.add(input.readMessage(plugin.PARSER, extensionRegistry));
              break;
            }
            // Tag 32: timeStamp, with message bit 0x4.
            case 32: {
              bitField0_ |= 0x00000004;
              timeStamp_ = input.readInt64();
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // The partial response is attached; its list is made read-only by the finally block.
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // Runs on every exit path, so the stored list is read-only whether parsing finished or
        // failed.
        if (((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
          pluginList_ = Collections.unmodifiableList(pluginList_);
        }
        try {
          // Flushes buffered unknown bytes.
          unknownFieldsCodedOutput.flush();
        } catch (java.io.IOException e) {
          // The unknown fields collected so far are kept.
        } finally {
          unknownFields = unknownFieldsOutput.toByteString();
        }
        makeExtensionsImmutable();
      }
    }
  }
  
  /**
   * Read-only view with the single head field.
   */
  public interface RequestUserAssetsOrBuilder extends MessageLiteOrBuilder {
    
    boolean hasHead();
    head getHead();
  }
  /**
   * Request carrying only an optional head as field 1, tracked by bit 0x1; anything else in the
   * input is kept as unknown bytes.
   */
  public static final class RequestUserAssets extends
      GeneratedMessageLite
      implements RequestUserAssetsOrBuilder {
    // Use RequestUserAssets.newBuilder() to construct.
    private RequestUserAssets(GeneratedMessageLite.Builder builder) {
      // Used by buildPartialMessage only.
      super(builder);
      unknownFields = builder.getUnknownFields();
    }
    private RequestUserAssets(boolean noInit) {
      unknownFields = ByteString.EMPTY;
    }
    
    private static final RequestUserAssets defaultInstance;
    public static RequestUserAssets getDefaultInstance() {
      return defaultInstance;
    }
    
    public RequestUserAssets getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    @Override
    public Parser<RequestUserAssets> getParserForType() {
      return PARSER;
    }
    
    private final ByteString unknownFields;
    /**
     * Only bit 0x1 is used.
     */
    private int bitField0_;
    public static final int HEAD_FIELD_NUMBER = 1;
    private head head_;
    public boolean hasHead() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * Returns the default head, not null, when unset.
     */
    public head getHead() {
      return head_;
    }
    
    private void initFields() {
      head_ = com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.head.getDefaultInstance();
    }
    /**
     * Always true, as there are no required fields.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;
      
      memoizedIsInitialized = 1;
      return true;
    }
    
    /**
     * Writes head if set, then the unknown bytes; a request with nothing set and no unknown bytes
     * writes zero bytes.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeMessage(1, head_);
      }
      output.writeRawBytes(unknownFields);
    }
    
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      // The size is 1 tag byte, a length varint and the head's own size when head is set,
      // otherwise 0, plus the unknown bytes.
      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, head_);
      }
      size += unknownFields.size();
      memoizedSerializedSize = size;
      return size;
    }
    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }
    
    /**
     * Parses via PARSER; empty input parses to a request with no fields set, because the first
     * readTag returns 0.
     */
    public static RequestUserAssets parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static RequestUserAssets parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static RequestUserAssets parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static RequestUserAssets parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static RequestUserAssets parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static RequestUserAssets parseFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    /**
     * Length-prefixed parse; returns null at end of stream.
     */
    public static RequestUserAssets parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static RequestUserAssets parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static RequestUserAssets parseFrom(
        CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static RequestUserAssets parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(RequestUserAssets prototype) {
      return newBuilder().mergeMessage(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Builder holding the one head field and bit 0x1.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder
        implements RequestUserAssetsOrBuilder {
      @Override
      public GeneratedMessageLite.Builder clear() {
        return reset();
      }
      
      @Override
      public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite message) {
        // Unchecked cast; other message types throw ClassCastException.
        return mergeMessage((RequestUserAssets) message);
      }
      
      @Override
      public GeneratedMessageLite.Builder clone() {
        return clone_3();
      }
      
      @Override
      public AbstractMessageLite.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return mergeFromStream(input, extensionRegistry);
      }
      
      @Override
      public MessageLite build() {
        return buildChecked();
      }
      
      @Override
      public MessageLite buildPartial() {
        return buildPartialMessage();
      }
      
      
      
      
      @Override
      public GeneratedMessageLite getDefaultInstanceForType() {
        return getDefaultMessage();
      }
      
      
      
      private Builder() {
        maybeInit();
      }
      
      private void maybeInit() {
      }
      
      private static Builder create() {
        return new Builder();
      }
      
      /**
       * Resets head and clears its bit.
       */
      public Builder reset() {
        super.clear();
        head_ = com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.head.getDefaultInstance();
        bitField0_ = (bitField0_ & ~0x00000001);
        return this;
      }
      
      /**
       * Snapshot-and-merge copy.
       */
      public Builder clone_3() {
        return create().mergeMessage(buildPartialMessage());
      }
      
      public RequestUserAssets getDefaultMessage() {
        return RequestUserAssets.getDefaultInstance();
      }
      
      public RequestUserAssets buildChecked() {
        RequestUserAssets result = buildPartialMessage();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      
      /**
       * Copies head and its bit.
       */
      public RequestUserAssets buildPartialMessage() {
        RequestUserAssets result = new RequestUserAssets(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.head_ = head_;
        result.bitField0_ = to_bitField0_;
        return result;
      }
      
      /**
       * Merges head through setHead, then appends the unknown bytes.
       */
      public Builder mergeMessage(RequestUserAssets other) {
        if (other == RequestUserAssets.getDefaultInstance()) return this;
        if (other.hasHead()) {
          setHead(other.getHead());
        }
        setUnknownFields(getUnknownFields().concat(other.unknownFields));
        return this;
      }
      
      public final boolean isInitialized() {
        return true;
      }
      
      /**
       * Parse, then merge; partial data is kept on error.
       */
      public Builder mergeFromStream(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
          RequestUserAssets parsedMessage = null;
          try {
            parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
          } catch (InvalidProtocolBufferException e) {
            parsedMessage = (RequestUserAssets) e.getUnfinishedMessage();
            throw e;
          } finally {
            if (parsedMessage != null) {
              mergeMessage(parsedMessage);
            }
          }
          return this;
      }
      private int bitField0_;
      
      private head head_ = com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.head.getDefaultInstance();
      public boolean hasHead() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public head getHead() {
        return head_;
      }
      /**
       * Merges into a non-default head that is already set; reset is the way back to no head.
       */
      public Builder setHead(head value) {
        // An already set, non-default head is merged with the new one.
        if (((bitField0_ & 0x00000001) == 0x00000001) &&
            head_ != com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.head.getDefaultInstance()) {
          head_ = com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.head.newBuilder(head_)
              .mergeFrom(value).buildPartial();
        } else {
          head_ = value;
        }
        
        bitField0_ |= 0x00000001;
        return this;
      }
    }
    
    static {
      // Default instance with no bits.
      defaultInstance = new RequestUserAssets(true);
      defaultInstance.initFields();
    }
    
    public static Parser<RequestUserAssets> PARSER =
        new AbstractParser<RequestUserAssets>() {
      @Override
      public RequestUserAssets parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new RequestUserAssets(input, extensionRegistry);
      }
    };
    /**
     * Reads tags to the end; only tag 10 is recognised.
     */
    private RequestUserAssets(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      initFields();
      ByteString.Output unknownFieldsOutput =
          ByteString.newOutput();
      CodedOutputStream unknownFieldsCodedOutput =
          CodedOutputStream.newInstance(
              unknownFieldsOutput);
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
            // Tag 10: head, merged on repeat.
            case 10: {
              head.Builder subBuilder = null;
              if (((bitField0_ & 0x00000001) == 0x00000001)) {
                subBuilder = head_.toBuilder();
              }
              head_ = input.readMessage(head.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(head_);
                head_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000001;
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Attaches the partial request to the error.
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        try {
          // Flushes buffered unknown bytes.
          unknownFieldsCodedOutput.flush();
        } catch (java.io.IOException e) {
          // The unknown fields collected so far are kept.
        } finally {
          unknownFields = unknownFieldsOutput.toByteString();
        }
        makeExtensionsImmutable();
      }
    }
  }
  
  /**
   * Read-only view with prompt, rcode and a 64-bit assets value.
   */
  public interface ResponseUserAssetsOrBuilder extends MessageLiteOrBuilder {
    
    boolean hasPrompt();
    Prompt getPrompt();
    
    boolean hasRcode();
    int getRcode();
    
    boolean hasAssets();
    long getAssets();
  }
  /**
   * Response with an optional Prompt (1), an int32 rcode (2) and an int64 assets value (3),
   * tracked by bits 0x1, 0x2 and 0x4.
   */
  public static final class ResponseUserAssets extends
      GeneratedMessageLite
      implements ResponseUserAssetsOrBuilder {
    // Use ResponseUserAssets.newBuilder() to construct.
    private ResponseUserAssets(GeneratedMessageLite.Builder builder) {
      // Used by buildPartialMessage only.
      super(builder);
      unknownFields = builder.getUnknownFields();
    }
    private ResponseUserAssets(boolean noInit) {
      unknownFields = ByteString.EMPTY;
    }
    
    private static final ResponseUserAssets defaultInstance;
    public static ResponseUserAssets getDefaultInstance() {
      return defaultInstance;
    }
    
    public ResponseUserAssets getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    @Override
    public Parser<ResponseUserAssets> getParserForType() {
      return PARSER;
    }
    
    private final ByteString unknownFields;
    /**
     * Presence bits: 0x1 prompt, 0x2 rcode, 0x4 assets; a response with rcode and assets holds
     * 0x6.
     */
    private int bitField0_;
    public static final int PROMPT_FIELD_NUMBER = 1;
    private Prompt prompt_;
    public boolean hasPrompt() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public Prompt getPrompt() {
      return prompt_;
    }
    
    public static final int RCODE_FIELD_NUMBER = 2;
    private int rcode_;
    public boolean hasRcode() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public int getRcode() {
      return rcode_;
    }
    
    public static final int ASSETS_FIELD_NUMBER = 3;
    private long assets_;
    public boolean hasAssets() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * 0 both when absent and when sent as 0; hasAssets tells the two apart.
     */
    public long getAssets() {
      return assets_;
    }
    
    /**
     * Defaults: the default Prompt and zeros.
     */
    private void initFields() {
      prompt_ = com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.Prompt.getDefaultInstance();
      rcode_ = 0;
      assets_ = 0L;
    }
    /**
     * No required fields.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;
      
      memoizedIsInitialized = 1;
      return true;
    }
    
    /**
     * Writes prompt, rcode and assets in field order when set, then the unknown bytes.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeMessage(1, prompt_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeInt32(2, rcode_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeInt64(3, assets_);
      }
      output.writeRawBytes(unknownFields);
    }
    
    /**
     * -1 until computed.
     */
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      // Worked example: rcode = 0 costs 2 bytes; assets = 1,000,000 needs 20 bits, so 3 varint
      // bytes plus the tag make 4; the total is 6.
      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, prompt_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(2, rcode_);
      }
      // A negative assets value is encoded in ten varint bytes.
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt64Size(3, assets_);
      }
      size += unknownFields.size();
      memoizedSerializedSize = size;
      return size;
    }
    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }
    
    /**
     * Parses via PARSER.
     */
    public static ResponseUserAssets parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static ResponseUserAssets parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static ResponseUserAssets parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static ResponseUserAssets parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static ResponseUserAssets parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static ResponseUserAssets parseFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    /**
     * Length-prefixed parse; returns null at end of stream.
     */
    public static ResponseUserAssets parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static ResponseUserAssets parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static ResponseUserAssets parseFrom(
        CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static ResponseUserAssets parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(ResponseUserAssets prototype) {
      return newBuilder().mergeMessage(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Builder with the same three fields and bits.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder
        implements ResponseUserAssetsOrBuilder {
      @Override
      public GeneratedMessageLite.Builder clear() {
        return reset();
      }
      
      @Override
      public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite message) {
        // Unchecked cast; other message types throw ClassCastException.
        return mergeMessage((ResponseUserAssets) message);
      }
      
      @Override
      public GeneratedMessageLite.Builder clone() {
        return clone_3();
      }
      
      @Override
      public AbstractMessageLite.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return mergeFromStream(input, extensionRegistry);
      }
      
      @Override
      public MessageLite build() {
        return buildChecked();
      }
      
      @Override
      public MessageLite buildPartial() {
        return buildPartialMessage();
      }
      
      
      
      
      @Override
      public GeneratedMessageLite getDefaultInstanceForType() {
        return getDefaultMessage();
      }
      
      
      
      private Builder() {
        maybeInit();
      }
      
      private void maybeInit() {
      }
      
      private static Builder create() {
        return new Builder();
      }
      
      /**
       * Resets all three fields and their bits.
       */
      public Builder reset() {
        super.clear();
        prompt_ = com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.Prompt.getDefaultInstance();
        bitField0_ = (bitField0_ & ~0x00000001);
        rcode_ = 0;
        bitField0_ = (bitField0_ & ~0x00000002);
        assets_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000004);
        return this;
      }
      
      /**
       * Snapshot-and-merge copy.
       */
      public Builder clone_3() {
        return create().mergeMessage(buildPartialMessage());
      }
      
      public ResponseUserAssets getDefaultMessage() {
        return ResponseUserAssets.getDefaultInstance();
      }
      
      public ResponseUserAssets buildChecked() {
        ResponseUserAssets result = buildPartialMessage();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      
      /**
       * Copies values and bits one to one.
       */
      public ResponseUserAssets buildPartialMessage() {
        ResponseUserAssets result = new ResponseUserAssets(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.prompt_ = prompt_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.rcode_ = rcode_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.assets_ = assets_;
        result.bitField0_ = to_bitField0_;
        return result;
      }
      
      /**
       * prompt merges, while rcode and assets overwrite. Example: a Builder with assets 5 merged
       * with other holding assets 8 ends with 8.
       */
      public Builder mergeMessage(ResponseUserAssets other) {
        if (other == ResponseUserAssets.getDefaultInstance()) return this;
        if (other.hasPrompt()) {
          setPrompt(other.getPrompt());
        }
        if (other.hasRcode()) {
          setRcode(other.getRcode());
        }
        if (other.hasAssets()) {
          setAssets(other.getAssets());
        }
        setUnknownFields(getUnknownFields().concat(other.unknownFields));
        return this;
      }
      
      public final boolean isInitialized() {
        return true;
      }
      
      /**
       * Parse, then merge; partial data is kept on error.
       */
      public Builder mergeFromStream(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
          ResponseUserAssets parsedMessage = null;
          try {
            parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
          } catch (InvalidProtocolBufferException e) {
            parsedMessage = (ResponseUserAssets) e.getUnfinishedMessage();
            throw e;
          } finally {
            if (parsedMessage != null) {
              mergeMessage(parsedMessage);
            }
          }
          return this;
      }
      private int bitField0_;
      
      private Prompt prompt_ = com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.Prompt.getDefaultInstance();
      public boolean hasPrompt() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public Prompt getPrompt() {
        return prompt_;
      }
      /**
       * Merges into a non-default prompt that is already set.
       */
      public Builder setPrompt(Prompt value) {
        // An already set, non-default prompt is merged with the new one.
        if (((bitField0_ & 0x00000001) == 0x00000001) &&
            prompt_ != com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.Prompt.getDefaultInstance()) {
          prompt_ = com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.Prompt.newBuilder(prompt_)
              .mergeFrom(value).buildPartial();
        } else {
          prompt_ = value;
        }
        
        bitField0_ |= 0x00000001;
        return this;
      }
      
      private int rcode_ ;
      public boolean hasRcode() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public int getRcode() {
        return rcode_;
      }
      /**
       * Overwrites rcode and sets bit 0x2.
       */
      public Builder setRcode(int value) {
        bitField0_ |= 0x00000002;
        rcode_ = value;
        
        return this;
      }
      
      private long assets_ ;
      public boolean hasAssets() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      public long getAssets() {
        return assets_;
      }
      /**
       * Stores the long with bit 0x4, even for 0.
       */
      public Builder setAssets(long value) {
        bitField0_ |= 0x00000004;
        assets_ = value;
        
        return this;
      }
    }
    
    static {
      // Default instance with no bits.
      defaultInstance = new ResponseUserAssets(true);
      defaultInstance.initFields();
    }
    
    public static Parser<ResponseUserAssets> PARSER =
        new AbstractParser<ResponseUserAssets>() {
      @Override
      public ResponseUserAssets parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new ResponseUserAssets(input, extensionRegistry);
      }
    };
    /**
     * Reads tags until the end of input: 10 is prompt, 16 is rcode, 24 is assets, and anything
     * else is unknown.
     */
    private ResponseUserAssets(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      initFields();
      ByteString.Output unknownFieldsOutput =
          ByteString.newOutput();
      CodedOutputStream unknownFieldsCodedOutput =
          CodedOutputStream.newInstance(
              unknownFieldsOutput);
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
            // Prompt merges on repeat.
            case 10: {
              Prompt.Builder subBuilder = null;
              if (((bitField0_ & 0x00000001) == 0x00000001)) {
                subBuilder = prompt_.toBuilder();
              }
              prompt_ = input.readMessage(Prompt.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(prompt_);
                prompt_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000001;
              break;
            }
            case 16: {
              bitField0_ |= 0x00000002;
              rcode_ = input.readInt32();
              break;
            }
            // Tag 24 is (3 << 3) | 0: assets as an int64 varint; the last value wins.
            case 24: {
              bitField0_ |= 0x00000004;
              assets_ = input.readInt64();
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Attaches the partial response.
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        try {
          // Flushes buffered unknown bytes.
          unknownFieldsCodedOutput.flush();
        } catch (java.io.IOException e) {
          // The unknown fields collected so far are kept.
        } finally {
          // Assigned on every exit path.
          unknownFields = unknownFieldsOutput.toByteString();
        }
        makeExtensionsImmutable();
      }
    }
  }
}
