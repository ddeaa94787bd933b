package com.dorvinia.lizhifm.protocol;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.LazyStringList;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolStringList;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;

public final class LZAdPtlbuf {

    public interface RequestAdResultDataOrBuilder extends MessageLiteOrBuilder {
        String getAdid();

        ByteString getAdidBytes();

        String getBackResp(int i);

        ByteString getBackRespBytes(int i);

        int getBackRespCount();

        ProtocolStringList getBackRespList();

        String getExtStr();

        ByteString getExtStrBytes();

        LZModelsPtlbuf.head getHead();

        boolean getIsLast();

        String getResultDesc();

        ByteString getResultDescBytes();

        int getScode();

        String getSubAdid();

        ByteString getSubAdidBytes();

        int getVer();

        boolean hasAdid();

        boolean hasExtStr();

        boolean hasHead();

        boolean hasIsLast();

        boolean hasResultDesc();

        boolean hasScode();

        boolean hasSubAdid();

        boolean hasVer();
    }

    /**
     * Field numbers 1 to 9 are the wire identities of the fields; renumbering any of them makes
     * already-encoded data decode into the wrong fields.
     */
    public static final class RequestAdResultData extends GeneratedMessageLite implements RequestAdResultDataOrBuilder {
        public static final int ADID_FIELD_NUMBER = 2;
        public static final int BACKRESP_FIELD_NUMBER = 5;
        public static final int EXTSTR_FIELD_NUMBER = 7;
        public static final int HEAD_FIELD_NUMBER = 1;
        public static final int ISLAST_FIELD_NUMBER = 6;
        public static final int RESULTDESC_FIELD_NUMBER = 9;
        public static final int SCODE_FIELD_NUMBER = 8;
        public static final int SUBADID_FIELD_NUMBER = 3;
        public static final int VER_FIELD_NUMBER = 4;
        private static final long serialVersionUID = 0;
        public static Parser<RequestAdResultData> PARSER = new AbstractParser<RequestAdResultData>() {
            @Override
            public RequestAdResultData parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                return new RequestAdResultData(codedInputStream, extensionRegistryLite);
            }
        };
        private static final RequestAdResultData defaultInstance = new RequestAdResultData(true);
        private byte memoizedIsInitialized = (byte) -1;
        private int memoizedSerializedSize = -1;
        private Object adid_;
        private int bitField0_;
        private LazyStringList backResp_;
        private LZModelsPtlbuf.head head_;
        private boolean isLast_;
        private Object resultDesc_;
        private int scode_;
        private Object subAdid_;
        private final ByteString unknownFields;
        private int ver_;
        private Object extStr_;

        private RequestAdResultData(GeneratedMessageLite.Builder builder) {
            super(builder);
            this.unknownFields = builder.e();
        }

        private RequestAdResultData(boolean z) {
            this.unknownFields = ByteString.EMPTY;
        }

        public static RequestAdResultData getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public RequestAdResultData getDefaultInstanceForType() {
            return defaultInstance;
        }

        static {
            defaultInstance.initFields();
        }
    }

    public interface ResponseAdResultDataOrBuilder extends MessageLiteOrBuilder {
        String getEncryptPushAd();

        ByteString getEncryptPushAdBytes();

        boolean getHasCmd();

        LZModelsPtlbuf.pushAd getPushAd();

        int getRcode();

        boolean hasEncryptPushAd();

        boolean hasHasCmd();

        boolean hasPushAd();

        boolean hasRcode();
    }

    /**
     * Field numbers 1 to 4 are the wire identities of the fields. A bit in bitField0_ records
     * presence: 1 for rcode, 2 for hasCmd, 4 for pushAd and 8 for encryptPushAd.
     */
    public static final class ResponseAdResultData extends GeneratedMessageLite implements ResponseAdResultDataOrBuilder {
        public static final int ENCRYPTPUSHAD_FIELD_NUMBER = 4;
        public static final int HASCMD_FIELD_NUMBER = 2;
        public static final int PUSHAD_FIELD_NUMBER = 3;
        public static final int RCODE_FIELD_NUMBER = 1;
        private static final long serialVersionUID = 0;
        public static Parser<ResponseAdResultData> PARSER = new AbstractParser<ResponseAdResultData>() {
            @Override
            public ResponseAdResultData parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                return new ResponseAdResultData(codedInputStream, extensionRegistryLite);
            }
        };
        private static final ResponseAdResultData defaultInstance = new ResponseAdResultData(true);
        private Object encryptPushAd_;
        private boolean hasCmd_;
        private int bitField0_;
        private int rcode_;
        private final ByteString unknownFields;
        private byte memoizedIsInitialized = (byte) -1;
        private int memoizedSerializedSize = -1;
        private LZModelsPtlbuf.pushAd pushAd_;

        private ResponseAdResultData(GeneratedMessageLite.Builder builder) {
            super(builder);
            this.unknownFields = builder.e();
        }

        /**
         * Used only for the shared default instance; z is ignored. Fields stay unset here and the
         * static block below fills them.
         */
        private ResponseAdResultData(boolean z) {
            this.unknownFields = ByteString.EMPTY;
        }

        public static ResponseAdResultData getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public ResponseAdResultData getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Each tag is the field number shifted left by three, plus the wire type. Field 1 as a
         * varint gives 8, field 3 as a length-delimited value gives 3*8+2 = 26, and field 4 gives
         * 34. A tag of 0 stops the loop.
         */
        private ResponseAdResultData(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            LZModelsPtlbuf.pushAd.Builder subBuilder;
            initFields();
            ByteString.Output unknownFieldsOutput = ByteString.i();
            CodedOutputStream codedOutputStream = CodedOutputStream.newInstance(unknownFieldsOutput);
            boolean done = false;
            try {
                while (!done) {
                    int tag = codedInputStream.a();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        case 8:
                            // A repeated scalar field keeps the last value read.
                            this.bitField0_ |= 1;
                            this.rcode_ = codedInputStream.g();
                            break;
                        case 16:
                            this.bitField0_ |= 2;
                            this.hasCmd_ = codedInputStream.j();
                            break;
                        case 26:
                            // A second occurrence of field 3 is merged into the first rather than
                            // replacing it, so subfields set only in the earlier copy survive.
                            if ((this.bitField0_ & 4) == 4) {
                                subBuilder = this.pushAd_.toBuilder();
                            } else {
                                subBuilder = null;
                            }
                            this.pushAd_ = codedInputStream.readMessage(LZModelsPtlbuf.pushAd.PARSER, extensionRegistryLite);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(this.pushAd_);
                                this.pushAd_ = subBuilder.buildPartial();
                            }
                            this.bitField0_ |= 4;
                            break;
                        case 34:
                            this.bitField0_ |= 8;
                            this.encryptPushAd_ = codedInputStream.m();
                            break;
                        default:
                            // Unrecognised tags are written into unknownFieldsOutput, so they
                            // survive a parse and rewrite. A false result ends the loop.
                            if (!parseUnknownField(codedInputStream, codedOutputStream, extensionRegistryLite, tag)) {
                                done = true;
                            }
                            break;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaching the partly filled message lets callers such as the builder's mergeFrom
                // keep the fields read before the failure.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                try {
                    codedOutputStream.flush();
                } catch (IOException e) {
                    // flushing into the in-memory output is ignored on failure
                } finally {
                    // This runs even after an exception, so the unfinished message still carries
                    // the unknown fields read up to that point.
                    this.unknownFields = unknownFieldsOutput.a();
                }
                makeExtensionsImmutable();
            }
        }

        @Override
        public Parser<ResponseAdResultData> getParserForType() {
            return PARSER;
        }

        @Override
        public boolean hasRcode() {
            return (this.bitField0_ & 1) == 1;
        }

        @Override
        public int getRcode() {
            return this.rcode_;
        }

        @Override
        public boolean hasHasCmd() {
            return (this.bitField0_ & 2) == 2;
        }

        @Override
        public boolean getHasCmd() {
            return this.hasCmd_;
        }

        @Override
        public boolean hasPushAd() {
            return (this.bitField0_ & 4) == 4;
        }

        @Override
        public LZModelsPtlbuf.pushAd getPushAd() {
            return this.pushAd_;
        }

        @Override
        public boolean hasEncryptPushAd() {
            return (this.bitField0_ & 8) == 8;
        }

        @Override
        public String getEncryptPushAd() {
            // The field holds either a String or a ByteString. The decoded string replaces the
            // stored bytes only when bs.g() is true; otherwise the bytes are kept and decoded
            // again on each call.
            Object refValue = this.encryptPushAd_;
            if (refValue instanceof String) {
                return (String) refValue;
            }
            ByteString bs = (ByteString) refValue;
            String s = bs.f();
            if (bs.g()) {
                this.encryptPushAd_ = s;
            }
            return s;
        }

        @Override
        public ByteString getEncryptPushAdBytes() {
            // Caches the UTF-8 encoding back into the field, so later calls to either getter take
            // the ByteString path.
            Object refValue = this.encryptPushAd_;
            if (refValue instanceof String) {
                ByteString s = ByteString.copyFromUtf8((String) refValue);
                this.encryptPushAd_ = s;
                return s;
            }
            return (ByteString) refValue;
        }

        /**
         * Unset fields read as these defaults. pushAd gets the default instance rather than null.
         */
        private void initFields() {
            this.rcode_ = 0;
            this.hasCmd_ = false;
            this.pushAd_ = LZModelsPtlbuf.pushAd.getDefaultInstance();
            this.encryptPushAd_ = "";
        }

        @Override
        public final boolean isInitialized() {
            // The byte -1 means not yet computed. No field is checked, so the first call stores 1
            // and returns true.
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }
            this.memoizedIsInitialized = (byte) 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            // Computes and memoizes the sizes before any field is written.
            getSerializedSize();
            // Only fields whose presence bit is set are written. A field explicitly set to its
            // default value is therefore still emitted.
            if ((this.bitField0_ & 1) == 1) {
                codedOutputStream.a(1, this.rcode_);
            }
            if ((this.bitField0_ & 2) == 2) {
                codedOutputStream.writeBool(2, this.hasCmd_);
            }
            if ((this.bitField0_ & 4) == 4) {
                codedOutputStream.b(3, this.pushAd_);
            }
            if ((this.bitField0_ & 8) == 8) {
                codedOutputStream.a(4, getEncryptPushAdBytes());
            }
            codedOutputStream.c(this.unknownFields);
        }

        @Override
        public int getSerializedSize() {
            // The message does not change after it is built, so the size is computed once and -1
            // marks it as not yet known. For example, hasCmd = true alone gives computeBoolSize(2,
            // true) = 1 tag byte + 1 value byte = 2, plus the unknown fields.
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if ((this.bitField0_ & 1) == 1) {
                size = 0 + CodedOutputStream.e(1, this.rcode_);
            }
            if ((this.bitField0_ & 2) == 2) {
                size += CodedOutputStream.computeBoolSize(2, this.hasCmd_);
            }
            if ((this.bitField0_ & 4) == 4) {
                size += CodedOutputStream.e(3, this.pushAd_);
            }
            if ((this.bitField0_ & 8) == 8) {
                size += CodedOutputStream.c(4, getEncryptPushAdBytes());
            }
            this.memoizedSerializedSize = size + this.unknownFields.a();
            return this.memoizedSerializedSize;
        }

        @Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        public static ResponseAdResultData parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ResponseAdResultData parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static ResponseAdResultData parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ResponseAdResultData parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static ResponseAdResultData parseFrom(InputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static ResponseAdResultData parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static ResponseAdResultData parseDelimitedFrom(InputStream input) throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static ResponseAdResultData parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static ResponseAdResultData parseFrom(CodedInputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static ResponseAdResultData parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static ResponseAdResultDataBuilder newBuilder() {
            return ResponseAdResultDataBuilder.create();
        }

        @Override
        public ResponseAdResultDataBuilder newBuilderForType() {
            return newBuilder();
        }

        public static ResponseAdResultDataBuilder newBuilder(ResponseAdResultData prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        @Override
        public ResponseAdResultDataBuilder toBuilder() {
            return newBuilder(this);
        }

        static {
            // The static defaultInstance at the top is created by the constructor that skips
            // initFields. Static initialisers run in textual order, so this fills its defaults
            // before any caller can reach it.
            defaultInstance.initFields();
        }

        public static final class ResponseAdResultDataBuilder extends GeneratedMessageLite.Builder<ResponseAdResultData, ResponseAdResultDataBuilder> implements ResponseAdResultDataOrBuilder {
            private int bitField0_;
            /**
             * These initial values must match initFields, so a fresh builder and the default
             * instance agree.
             */
            private Object encryptPushAd_ = "";
            private boolean hasCmd_;
            private int rcode_;
            private LZModelsPtlbuf.pushAd pushAd_ = LZModelsPtlbuf.pushAd.getDefaultInstance();

            private ResponseAdResultDataBuilder() {
                initBuilder();
            }

            private void initBuilder() {
            }

            private static ResponseAdResultDataBuilder create() {
                return new ResponseAdResultDataBuilder();
            }

            @Override
            public ResponseAdResultDataBuilder clear() {
                // Each value is reset together with its presence bit. Clearing one without the
                // other would make has and get disagree.
                super.a();
                this.rcode_ = 0;
                this.bitField0_ &= ~1;
                this.hasCmd_ = false;
                this.bitField0_ &= ~2;
                this.pushAd_ = LZModelsPtlbuf.pushAd.getDefaultInstance();
                this.bitField0_ &= ~4;
                this.encryptPushAd_ = "";
                this.bitField0_ &= ~8;
                return this;
            }

            @Override
            public ResponseAdResultDataBuilder clone() {
                return create().mergeFrom(buildPartial());
            }

            @Override
            public ResponseAdResultData getDefaultInstanceForType() {
                return ResponseAdResultData.getDefaultInstance();
            }

            @Override
            public ResponseAdResultData build() {
                ResponseAdResultData result = buildPartial();
                // The builder's isInitialized always returns true, so this always returns the
                // result.
                if (result.isInitialized()) {
                    return result;
                }
                throw a(result);
            }

            @Override
            public ResponseAdResultData buildPartial() {
                // Every value is copied whether set or not, but only the set presence bits are
                // carried over. An unset field therefore reads as its builder default and is not
                // serialized.
                ResponseAdResultData result = new ResponseAdResultData(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 1) == 1) {
                    to_bitField0_ = 0 | 1;
                }
                result.rcode_ = this.rcode_;
                if ((from_bitField0_ & 2) == 2) {
                    to_bitField0_ |= 2;
                }
                result.hasCmd_ = this.hasCmd_;
                // The built message shares the builder's pushAd_ reference.
                if ((from_bitField0_ & 4) == 4) {
                    to_bitField0_ |= 4;
                }
                result.pushAd_ = this.pushAd_;
                if ((from_bitField0_ & 8) == 8) {
                    to_bitField0_ |= 8;
                }
                result.encryptPushAd_ = this.encryptPushAd_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            public ResponseAdResultDataBuilder mergeFrom(ResponseAdResultData other) {
                // Merging the default instance is skipped because it has no presence bits set.
                if (other == ResponseAdResultData.getDefaultInstance()) {
                    return this;
                }
                if (other.hasRcode()) {
                    rcode(other.getRcode());
                }
                if (other.hasHasCmd()) {
                    hasCmd(other.getHasCmd());
                }
                if (other.hasPushAd()) {
                    mergePushAd(other.getPushAd());
                }
                if (other.hasEncryptPushAd()) {
                    // The stored object is copied as it is, String or ByteString, without
                    // converting it.
                    this.bitField0_ |= 8;
                    this.encryptPushAd_ = other.encryptPushAd_;
                }
                a(e().a(other.unknownFields));
                return this;
            }

            @Override
            public ResponseAdResultDataBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                ResponseAdResultData parsedMessage = null;
                try {
                    parsedMessage = ResponseAdResultData.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // Fields parsed before an error are still merged in the finally block before
                    // the exception propagates.
                    parsedMessage = (ResponseAdResultData) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            @Override
            public boolean hasRcode() {
                return (this.bitField0_ & 1) == 1;
            }

            @Override
            public int getRcode() {
                return this.rcode_;
            }

            public ResponseAdResultDataBuilder rcode(int value) {
                this.bitField0_ |= 1;
                this.rcode_ = value;
                return this;
            }

            @Override
            public boolean hasHasCmd() {
                return (this.bitField0_ & 2) == 2;
            }

            @Override
            public boolean getHasCmd() {
                return this.hasCmd_;
            }

            public ResponseAdResultDataBuilder hasCmd(boolean value) {
                this.bitField0_ |= 2;
                this.hasCmd_ = value;
                return this;
            }

            @Override
            public boolean hasPushAd() {
                return (this.bitField0_ & 4) == 4;
            }

            @Override
            public LZModelsPtlbuf.pushAd getPushAd() {
                return this.pushAd_;
            }

            public ResponseAdResultDataBuilder mergePushAd(LZModelsPtlbuf.pushAd value) {
                // If pushAd is unset or still the shared default, the new value replaces it.
                // Otherwise the two are merged field by field, with the value's set fields
                // winning.
                if ((this.bitField0_ & 4) != 4 || this.pushAd_ == LZModelsPtlbuf.pushAd.getDefaultInstance()) {
                    this.pushAd_ = value;
                } else {
                    this.pushAd_ = LZModelsPtlbuf.pushAd.newBuilder(this.pushAd_).mergeFrom(value).buildPartial();
                }
                this.bitField0_ |= 4;
                return this;
            }

            @Override
            public boolean hasEncryptPushAd() {
                return (this.bitField0_ & 8) == 8;
            }

            @Override
            public String getEncryptPushAd() {
                Object ref = this.encryptPushAd_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                ByteString bs = (ByteString) ref;
                String s = bs.f();
                if (!bs.g()) {
                    return s;
                }
                this.encryptPushAd_ = s;
                return s;
            }

            @Override
            public ByteString getEncryptPushAdBytes() {
                Object ref = this.encryptPushAd_;
                if (!(ref instanceof String)) {
                    return (ByteString) ref;
                }
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.encryptPushAd_ = b;
                return b;
            }
        }
    }
}
