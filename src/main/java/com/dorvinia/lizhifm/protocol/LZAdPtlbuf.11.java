package com.dorvinia.lizhifm.protocol;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.LazyStringList;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.ProtocolStringList;

import java.io.IOException;

/**
 * Holder for the ad-result request message, its builder and their shared read interface.
 */
public final class LZAdPtlbuf {
    /**
     * Immutable message built by RequestAdResultBuilder. Its presence bits have no slot for
     * backResp, so isLast..resultDesc sit one bit lower than in the builder.
     */
    public static final class RequestAdResultData extends
            GeneratedMessageLite implements RequestAdResultDataOrBuilder {
        /**
         * Fields read from the wire that this message does not know; they are kept so they survive
         * a merge.
         */
        private final ByteString unknownFields;
        
        private int bitField0_;
        private LZModelsPtlbuf.head head_;
        
        private Object adid_;
        
        private Object subAdid_;
        
        private int ver_;
        
        private LazyStringList backResp_;
        
        private boolean isLast_;
        
        private Object extStr_;
        
        private int scode_;
        
        private Object resultDesc_;
                
        /**
         * Mutable builder. bitField0_ bits 0x01..0x08 and 0x20..0x100 mark set fields, while 0x10
         * marks that backResp is a private, writable copy rather than a presence flag.
         */
        public static final class RequestAdResultBuilder extends
                GeneratedMessageLite.Builder
        implements RequestAdResultDataOrBuilder {
            @Override
            public GeneratedMessageLite.Builder clear() {
                return clearFields();
            }
            
            @Override
            public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite other) {
                return mergeFromData((RequestAdResultData) other);
            }
            
            @Override
            public AbstractMessageLite.Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
            throws IOException {
                return mergeFromStream(input, extensionRegistry);
            }
            
            @Override
            public MessageLite build() {
                return buildChecked();
            }
            
            @Override
            public MessageLite buildPartial() {
                return buildUnchecked();
            }
            
            @Override
            public GeneratedMessageLite getDefaultInstanceForType() {
                return defaultInstance();
            }
            
            private RequestAdResultBuilder() {
                maybeForceBuilderInitialization();
            }
            
            private void maybeForceBuilderInitialization() {
            }
            private static RequestAdResultBuilder create() {
                return new RequestAdResultBuilder();
            }
            
            public RequestAdResultBuilder clearFields() {
                super.clear();
                head_ = LZModelsPtlbuf.head.getDefaultInstance();
                // Each field goes back to its default and loses its presence bit, so has*()
                // reports false until it is set again.
                bitField0_ = (bitField0_ & ~0x00000001);
                adid_ = "";
                bitField0_ = (bitField0_ & ~0x00000002);
                subAdid_ = "";
                bitField0_ = (bitField0_ & ~0x00000004);
                ver_ = 0;
                bitField0_ = (bitField0_ & ~0x00000008);
                // Reset to the shared empty list with the ownership bit cleared, so the next add
                // makes a fresh copy instead of writing to EMPTY.
                backResp_ = LazyStringArrayList.EMPTY;
                bitField0_ = (bitField0_ & ~0x00000010);
                isLast_ = false;
                bitField0_ = (bitField0_ & ~0x00000020);
                extStr_ = "";
                bitField0_ = (bitField0_ & ~0x00000040);
                scode_ = 0;
                bitField0_ = (bitField0_ & ~0x00000080);
                resultDesc_ = "";
                bitField0_ = (bitField0_ & ~0x00000100);
                return this;
            }
            
            @Override
            public RequestAdResultBuilder clone() {
                // Builds a partial message from this builder and merges it into a new one. As a
                // side effect, this builder gives up ownership of its backResp list, so the two
                // builders share it until either one writes.
                return create().mergeFromData(buildUnchecked());
            }
            
            public RequestAdResultData defaultInstance() {
                return RequestAdResultData.getDefaultInstance();
            }
            
            /**
             * Throws if the built message reports itself uninitialized; buildUnchecked skips this
             * check.
             */
            public RequestAdResultData buildChecked() {
                RequestAdResultData result = buildUnchecked();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }
            /**
             * Copies every field into the message whether set or not; unset fields carry their
             * defaults. Presence bits are remapped: a builder with isLast and scode set holds
             * 0x20|0x80 = 0xA0, and the message gets 0x10|0x40 = 0x50.
             */
            public RequestAdResultData buildUnchecked() {
                RequestAdResultData result = new RequestAdResultData(this);
                // Presence bits are read from this snapshot; only the backResp ownership bit below
                // is read and cleared live on the builder.
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.head_ = head_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.adid_ = adid_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.subAdid_ = subAdid_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.ver_ = ver_;
                if (((bitField0_ & 0x00000010) == 0x00000010)) {
                    // Freeze the list before handing it to the message and drop the ownership bit,
                    // so the message and this builder can share it and the builder's next mutation
                    // copies it first.
                    backResp_ = backResp_.getUnmodifiableView();
                    bitField0_ = (bitField0_ & ~0x00000010);
                }
                result.backResp_ = backResp_;
                // backResp has no presence bit in the message, so the following bits move down by one
                if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
                    to_bitField0_ |= 0x00000010;
                }
                result.isLast_ = isLast_;
                if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
                    to_bitField0_ |= 0x00000020;
                }
                result.extStr_ = extStr_;
                if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
                    to_bitField0_ |= 0x00000040;
                }
                result.scode_ = scode_;
                if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
                    to_bitField0_ |= 0x00000080;
                }
                result.resultDesc_ = resultDesc_;
                result.bitField0_ = to_bitField0_;
                return result;
            }
            
            public RequestAdResultBuilder mergeFromData(RequestAdResultData other) {
                // Merging the default instance is a no-op; this identity check skips the
                // field-by-field walk.
                if (other == RequestAdResultData.getDefaultInstance()) return this;
                if (other.hasHead()) {
                    mergeHead(other.getHead());
                }
                if (other.hasAdid()) {
                    bitField0_ |= 0x00000002;
                    adid_ = other.adid_;
                }
                if (other.hasSubAdid()) {
                    bitField0_ |= 0x00000004;
                    subAdid_ = other.subAdid_;
                }
                if (other.hasVer()) {
                    setVer(other.getVer());
                }
                // An empty incoming list changes nothing. If ours is empty, we share the other
                // list and clear the ownership bit, so a later add copies before writing;
                // otherwise both lists are concatenated into our own copy.
                if (!other.backResp_.isEmpty()) {
                    if (backResp_.isEmpty()) {
                        backResp_ = other.backResp_;
                        bitField0_ = (bitField0_ & ~0x00000010);
                    } else {
                        ensureBackRespMutable();
                        backResp_.addAll(other.backResp_);
                    }
                    
                }
                if (other.hasIsLast()) {
                    setIsLast(other.getIsLast());
                }
                if (other.hasExtStr()) {
                    bitField0_ |= 0x00000040;
                    extStr_ = other.extStr_;
                }
                if (other.hasScode()) {
                    setScode(other.getScode());
                }
                if (other.hasResultDesc()) {
                    bitField0_ |= 0x00000100;
                    resultDesc_ = other.resultDesc_;
                }
                // Unknown fields of the other message are appended after ours, not replaced.
                setUnknownFields(getUnknownFields().concat(other.unknownFields));
                return this;
            }
            
            /**
             * The builder never reports missing fields: this message has no required fields to
             * check.
             */
            public final boolean isInitialized() {
                return true;
            }
            
            public RequestAdResultBuilder mergeFromStream(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
            throws IOException {
                RequestAdResultData parsedMessage = null;
                try {
                    parsedMessage = RequestAdResultData.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {    parsedMessage = (RequestAdResultData) e.getUnfinishedMessage();
                throw e;
                } finally {
                    // Runs on success and on failure, so fields parsed before an error stay in the
                    // builder.
                    if (parsedMessage != null) {
                        mergeFromData(parsedMessage);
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
            public RequestAdResultBuilder setHead(LZModelsPtlbuf.head value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                head_ = value;
                
                bitField0_ |= 0x00000001;
                return this;
            }
            public RequestAdResultBuilder mergeHead(LZModelsPtlbuf.head value) {
                // Only a head that was set and differs from the default is merged field by field;
                // otherwise the incoming value replaces it. The presence bit is set either way,
                // even when the value is the default.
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
            
            private Object adid_ = "";
            public boolean hasAdid() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }
            public String getAdid() {
                // The field holds either a String or a ByteString. Bytes are decoded on read, and
                // the String is cached only when the bytes are valid UTF-8. Invalid bytes stay
                // stored, so getAdidBytes still returns them unchanged rather than a lossy
                // re-encoding.
                Object ref = adid_;
                if (!(ref instanceof String)) {
                    ByteString byteString = (ByteString) ref;
                    String s = byteString.toStringUtf8();
                    if (byteString.isValidUtf8()) {
                        adid_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }
            public ByteString getAdidBytes() {
                // Caches the encoded form in place of the String, so repeated serialization does
                // not re-encode.
                Object ref = adid_;
                if (ref instanceof String) {
                    ByteString b =
                    ByteString.copyFromUtf8((String) ref);
                    adid_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            public RequestAdResultBuilder setAdid(
                    String value) {
                // Null is rejected so that clearing a field can only happen through clearFields.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                adid_ = value;
                
                return this;
            }
            
            private Object subAdid_ = "";
            public boolean hasSubAdid() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }
            public String getSubAdid() {
                Object ref = subAdid_;
                if (!(ref instanceof String)) {
                    ByteString byteString = (ByteString) ref;
                    String s = byteString.toStringUtf8();
                    if (byteString.isValidUtf8()) {
                        subAdid_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }
            public ByteString getSubAdidBytes() {
                Object ref = subAdid_;
                if (ref instanceof String) {
                    ByteString b =
                    ByteString.copyFromUtf8((String) ref);
                    subAdid_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            public RequestAdResultBuilder setSubAdid(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000004;
                subAdid_ = value;
                
                return this;
            }
            
            private int ver_ ;
            public boolean hasVer() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }
            public int getVer() {
                return ver_;
            }
            public RequestAdResultBuilder setVer(int value) {
                bitField0_ |= 0x00000008;
                ver_ = value;
                
                return this;
            }
            
            private LazyStringList backResp_ = LazyStringArrayList.EMPTY;
            /**
             * Copy-on-write: bit 0x10 means this builder owns a private mutable list. Without it,
             * the list may be the shared EMPTY instance or one shared with a built message, and
             * writing to it would change that too.
             */
            private void ensureBackRespMutable() {
                if (!((bitField0_ & 0x00000010) == 0x00000010)) {
                    backResp_ = new LazyStringArrayList(backResp_);
                    bitField0_ |= 0x00000010;
                 }
            }
            public ProtocolStringList
            getBackRespList() {
                // Callers get a read-only view; changes go through the builder's add methods.
                return backResp_.getUnmodifiableView();
            }
            public int getBackRespCount() {
                return backResp_.size();
            }
            public String getBackResp(int index) {
                // An index outside 0..getBackRespCount()-1 fails in the underlying list.
                return backResp_.get(index);
            }
            public ByteString getBackRespBytes(int index) {
                return backResp_.getByteString(index);
            }
            public RequestAdResultBuilder addAllBackResp(
                    Iterable<String> values) {
                // Take ownership first so the shared list is never appended to.
                ensureBackRespMutable();
                AbstractMessageLite.Builder.addAll(
                        values, backResp_);
                return this;
            }
            
            private boolean isLast_ ;
            public boolean hasIsLast() {
                return ((bitField0_ & 0x00000020) == 0x00000020);
            }
            public boolean getIsLast() {
                return isLast_;
            }
            public RequestAdResultBuilder setIsLast(boolean value) {
                bitField0_ |= 0x00000020;
                isLast_ = value;
                
                return this;
            }
            
            private Object extStr_ = "";
            public boolean hasExtStr() {
                return ((bitField0_ & 0x00000040) == 0x00000040);
            }
            public String getExtStr() {
                Object ref = extStr_;
                if (!(ref instanceof String)) {
                    ByteString byteString = (ByteString) ref;
                    String s = byteString.toStringUtf8();
                    if (byteString.isValidUtf8()) {
                        extStr_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }
            public ByteString getExtStrBytes() {
                Object ref = extStr_;
                if (ref instanceof String) {
                    ByteString b =
                    ByteString.copyFromUtf8((String) ref);
                    extStr_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            public RequestAdResultBuilder setExtStr(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000040;
                extStr_ = value;
                
                return this;
            }
            
            private int scode_ ;
            public boolean hasScode() {
                return ((bitField0_ & 0x00000080) == 0x00000080);
            }
            public int getScode() {
                return scode_;
            }
            public RequestAdResultBuilder setScode(int value) {
                bitField0_ |= 0x00000080;
                scode_ = value;
                
                return this;
            }
            
            private Object resultDesc_ = "";
            public boolean hasResultDesc() {
                return ((bitField0_ & 0x00000100) == 0x00000100);
            }
            public String getResultDesc() {
                Object ref = resultDesc_;
                if (!(ref instanceof String)) {
                    ByteString byteString = (ByteString) ref;
                    String s = byteString.toStringUtf8();
                    if (byteString.isValidUtf8()) {
                        resultDesc_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }
            public ByteString getResultDescBytes() {
                Object ref = resultDesc_;
                if (ref instanceof String) {
                    ByteString b =
                    ByteString.copyFromUtf8((String) ref);
                    resultDesc_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            public RequestAdResultBuilder setResultDesc(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000100;
                resultDesc_ = value;
                
                return this;
            }
        }
    }
    
    /**
     * Read accessors shared by the message and its builder. For scalar and string fields, has*()
     * tells an explicitly set value apart from its default.
     */
    public interface RequestAdResultDataOrBuilder
    extends MessageLiteOrBuilder {
        
        public boolean hasHead();
        public LZModelsPtlbuf.head getHead();
        
        public boolean hasAdid();
        public String getAdid();
        public ByteString
        getAdidBytes();
        
        public boolean hasSubAdid();
        public String getSubAdid();
        public ByteString
        getSubAdidBytes();
        
        public boolean hasVer();
        public int getVer();
        
        public ProtocolStringList
        getBackRespList();
        public int getBackRespCount();
        public String getBackResp(int index);
        public ByteString
        getBackRespBytes(int index);
        
        public boolean hasIsLast();
        public boolean getIsLast();
        
        public boolean hasExtStr();
        public String getExtStr();
        public ByteString
        getExtStrBytes();
        
        public boolean hasScode();
        public int getScode();
        
        public boolean hasResultDesc();
        public String getResultDesc();
        public ByteString
        getResultDescBytes();
    }
}
