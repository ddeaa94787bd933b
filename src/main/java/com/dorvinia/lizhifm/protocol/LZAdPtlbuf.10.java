package com.dorvinia.lizhifm.protocol;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.LazyStringList;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolStringList;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;

public final class LZAdPtlbuf {

    public interface RequestAdResultDataOrBuilder extends MessageLiteOrBuilder {
        boolean hasHead();

        LZModelsPtlbuf.head getHead();

        boolean hasAdid();

        String getAdid();

        ByteString getAdidBytes();

        boolean hasSubAdid();

        String getSubAdid();

        ByteString getSubAdidBytes();

        boolean hasVer();

        int getVer();

        ProtocolStringList getBackRespList();

        int getBackRespCount();

        String getBackResp(int index);

        ByteString getBackRespBytes(int index);

        boolean hasIsLast();

        boolean getIsLast();

        boolean hasExtStr();

        String getExtStr();

        ByteString getExtStrBytes();

        boolean hasScode();

        int getScode();

        boolean hasResultDesc();

        String getResultDesc();

        ByteString getResultDescBytes();
    }

    public static final class RequestAdResultData extends GeneratedMessageLite implements RequestAdResultDataOrBuilder {
        /**
         * Presence bits for the optional fields: 1 head, 2 adid, 4 subAdid, 8 ver, 16 isLast, 32
         * extStr, 64 scode, 128 resultDesc. The repeated backResp has no bit here; only its size
         * decides whether anything is written.
         */
        private int bitField0_;
        private LZModelsPtlbuf.head head_;
        /**
         * adid_, subAdid_, extStr_ and resultDesc_ each hold either a String or a ByteString, and
         * their getters swap one for the other lazily.
         */
        private Object adid_;
        private Object subAdid_;
        private int ver_;
        private LazyStringList backResp_;
        private boolean isLast_;
        private Object extStr_;
        private int scode_;
        private Object resultDesc_;
        private final ByteString unknownFields;
        private int memoizedSerializedSize;
        private byte memoizedIsInitialized;

        // Reads the message from the wire; fields it does not know are kept in unknownFields.
        private RequestAdResultData(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            // Both caches start at -1, meaning not yet computed. initFields runs before reading,
            // so absent fields read as an empty string, 0, false or the default head, never null.
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
            this.initFields();
            // Bit 16 here only records that backResp_ has been replaced by a private list; it is
            // unrelated to bit 16 of bitField0_, which is isLast.
            int mutable_bitField0_ = 0;
            ByteString.Output unknownFieldsOutput = ByteString.newOutput();
            CodedOutputStream unknownFieldsCodedOutput = CodedOutputStream.newInstance(unknownFieldsOutput);
            boolean done = false;

            try {
                while (!done) {
                    int tag;
                    // Each tag is the field number shifted left three bits, ORed with the wire
                    // type: 10 = 1<<3|2 for head, 32 = 4<<3|0 for ver, 42 = 5<<3|2 for backResp. A
                    // tag of 0 ends the loop.
                    switch(tag = input.a()) {
                        case 0:
                            done = true;
                            break;
                        case 10: {
                            LZModelsPtlbuf.head.HeadBuilder subBuilder = null;
                            // A second head on the wire is merged into the first rather than
                            // replacing it, so sub-fields set only in the earlier copy survive.
                            if ((this.bitField0_ & 1) == 1) {
                                subBuilder = this.head_.toBuilder();
                            }

                            this.head_ = input.readMessage(LZModelsPtlbuf.head.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(this.head_);
                                this.head_ = subBuilder.buildPartial();
                            }

                            this.bitField0_ |= 1;
                            break;
                        }
                        case 18: {
                            ByteString pData = input.readBytes();
                            this.bitField0_ |= 2;
                            this.adid_ = pData;
                            break;
                        }
                        case 26: {
                            ByteString pData = input.readBytes();
                            this.bitField0_ |= 4;
                            this.subAdid_ = pData;
                            break;
                        }
                        case 32:
                            this.bitField0_ |= 8;
                            this.ver_ = input.g();
                            break;
                        case 42: {
                            // repeated field: the list is created on its first element
                            ByteString pData = input.readBytes();
                            // backResp_ starts as the shared EMPTY instance, so a private list is
                            // made before the first add; later elements reuse it.
                            if ((mutable_bitField0_ & 16) != 16) {
                                this.backResp_ = new LazyStringArrayList();
                                mutable_bitField0_ |= 16;
                            }

                            this.backResp_.add(pData);
                            break;
                        }
                        case 48:
                            this.bitField0_ |= 16;
                            this.isLast_ = input.j();
                            break;
                        case 58: {
                            ByteString pData = input.readBytes();
                            this.bitField0_ |= 32;
                            this.extStr_ = pData;
                            break;
                        }
                        case 64:
                            this.bitField0_ |= 64;
                            this.scode_ = input.g();
                            break;
                        case 74: {
                            ByteString pData = input.readBytes();
                            this.bitField0_ |= 128;
                            this.resultDesc_ = pData;
                            break;
                        }
                        default:
                            // Any other tag is copied into unknownFields so it is written back out
                            // unchanged; a false return ends the loop.
                            if (!this.parseUnknownField(input, unknownFieldsCodedOutput, extensionRegistry, tag)) {
                                done = true;
                            }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // The partly filled message travels with the exception, so callers can see what
                // was read before the failure.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw (new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this);
            } finally {
                // Runs on success and on failure alike, so the list exposed by getBackRespList is
                // never modifiable from outside.
                if ((mutable_bitField0_ & 16) == 16) {
                    this.backResp_ = this.backResp_.getUnmodifiableView();
                }

                try {
                    unknownFieldsCodedOutput.flush();
                } catch (IOException e) {
                } finally {
                    // Set in finally so the final field is assigned on every path, including a
                    // failed flush.
                    this.unknownFields = unknownFieldsOutput.toByteString();
                }

                this.makeExtensionsImmutable();
            }

        }

        @Override
        public Parser<RequestAdResultData> getParserForType() {
            return PARSER;
        }

        @Override
        public boolean hasHead() {
            return (this.bitField0_ & 1) == 1;
        }

        @Override
        public LZModelsPtlbuf.head getHead() {
            return this.head_;
        }

        @Override
        public boolean hasAdid() {
            return (this.bitField0_ & 2) == 2;
        }

        @Override
        public String getAdid() {
            Object ref = this.adid_;
            if (ref instanceof String) {
                return (String)ref;
            } else {
                ByteString bs = (ByteString)ref;
                String s = bs.toStringUtf8();
                if (bs.g()) {
                    this.adid_ = s;
                }

                return s;
            }
        }

        @Override
        public ByteString getAdidBytes() {
            Object ref = this.adid_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String)ref);
                this.adid_ = b;
                return b;
            } else {
                return (ByteString)ref;
            }
        }

        @Override
        public boolean hasSubAdid() {
            return (this.bitField0_ & 4) == 4;
        }

        @Override
        public String getSubAdid() {
            Object ref = this.subAdid_;
            if (ref instanceof String) {
                return (String)ref;
            } else {
                ByteString bs = (ByteString)ref;
                String s = bs.toStringUtf8();
                if (bs.g()) {
                    this.subAdid_ = s;
                }

                return s;
            }
        }

        @Override
        public ByteString getSubAdidBytes() {
            Object ref = this.subAdid_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String)ref);
                this.subAdid_ = b;
                return b;
            } else {
                return (ByteString)ref;
            }
        }

        @Override
        public boolean hasVer() {
            return (this.bitField0_ & 8) == 8;
        }

        @Override
        public int getVer() {
            return this.ver_;
        }

        @Override
        public ProtocolStringList getBackRespList() {
            return this.backResp_;
        }

        @Override
        public int getBackRespCount() {
            return this.backResp_.size();
        }

        @Override
        public String getBackResp(int index) {
            return this.backResp_.get(index);
        }

        @Override
        public ByteString getBackRespBytes(int index) {
            return this.backResp_.getByteString(index);
        }

        @Override
        public boolean hasIsLast() {
            return (this.bitField0_ & 16) == 16;
        }

        @Override
        public boolean getIsLast() {
            return this.isLast_;
        }

        @Override
        public boolean hasExtStr() {
            return (this.bitField0_ & 32) == 32;
        }

        @Override
        public String getExtStr() {
            Object ref = this.extStr_;
            if (ref instanceof String) {
                return (String)ref;
            } else {
                ByteString bs = (ByteString)ref;
                String s = bs.toStringUtf8();
                if (bs.g()) {
                    this.extStr_ = s;
                }

                return s;
            }
        }

        @Override
        public ByteString getExtStrBytes() {
            Object ref = this.extStr_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String)ref);
                this.extStr_ = b;
                return b;
            } else {
                return (ByteString)ref;
            }
        }

        @Override
        public boolean hasScode() {
            return (this.bitField0_ & 64) == 64;
        }

        @Override
        public int getScode() {
            return this.scode_;
        }

        @Override
        public boolean hasResultDesc() {
            return (this.bitField0_ & 128) == 128;
        }

        @Override
        public String getResultDesc() {
            Object ref = this.resultDesc_;
            if (ref instanceof String) {
                return (String)ref;
            } else {
                ByteString bs = (ByteString)ref;
                String s = bs.toStringUtf8();
                if (bs.g()) {
                    this.resultDesc_ = s;
                }

                return s;
            }
        }

        @Override
        public ByteString getResultDescBytes() {
            Object ref = this.resultDesc_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String)ref);
                this.resultDesc_ = b;
                return b;
            } else {
                return (ByteString)ref;
            }
        }

        private void initFields() {
            this.head_ = LZModelsPtlbuf.head.getDefaultInstance();
            this.adid_ = "";
            this.subAdid_ = "";
            this.ver_ = 0;
            this.backResp_ = LazyStringArrayList.EMPTY;
            this.isLast_ = false;
            this.extStr_ = "";
            this.scode_ = 0;
            this.resultDesc_ = "";
        }

        @Override
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            } else if (isInitialized == 0) {
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // Fills the size cache before writing, including the nested head's size.
            this.getSerializedSize();
            // Fields go out in ascending field number, and unknown fields go last.
            if ((this.bitField0_ & 1) == 1) {
                output.b(1, this.head_);
            }

            if ((this.bitField0_ & 2) == 2) {
                output.a(2, this.getAdidBytes());
            }

            if ((this.bitField0_ & 4) == 4) {
                output.a(3, this.getSubAdidBytes());
            }

            if ((this.bitField0_ & 8) == 8) {
                output.a(4, this.ver_);
            }

            // Every element is written under field number 5, empty strings included; an empty list
            // writes nothing.
            for(int i = 0; i < this.backResp_.size(); ++i) {
                output.a(5, this.backResp_.getByteString(i));
            }

            if ((this.bitField0_ & 16) == 16) {
                output.writeBool(6, this.isLast_);
            }

            if ((this.bitField0_ & 32) == 32) {
                output.a(7, this.getExtStrBytes());
            }

            if ((this.bitField0_ & 64) == 64) {
                output.a(8, this.scode_);
            }

            if ((this.bitField0_ & 128) == 128) {
                output.a(9, this.getResultDescBytes());
            }

            output.c(this.unknownFields);
        }

        @Override
        public int getSerializedSize() {
            // The message does not change after construction, so a cached size stays valid.
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if ((this.bitField0_ & 1) == 1) {
                    size += CodedOutputStream.e(1, this.head_);
                }

                if ((this.bitField0_ & 2) == 2) {
                    size += CodedOutputStream.c(2, this.getAdidBytes());
                }

                if ((this.bitField0_ & 4) == 4) {
                    size += CodedOutputStream.c(3, this.getSubAdidBytes());
                }

                if ((this.bitField0_ & 8) == 8) {
                    size += CodedOutputStream.e(4, this.ver_);
                }

                int dataSize = 0;

                for(int i = 0; i < this.backResp_.size(); ++i) {
                    dataSize += CodedOutputStream.computeBytesSizeNoTag(this.backResp_.getByteString(i));
                }

                size += dataSize;
                // Each backResp tag (42) fits in one byte, so the tags cost one byte per element.
                // For example, entries "ab" and "" give dataSize 3 + 1 = 4, plus 2 tag bytes, 6
                // bytes in all.
                size += 1 * this.getBackRespList().size();
                if ((this.bitField0_ & 16) == 16) {
                    size += CodedOutputStream.computeBoolSize(6, this.isLast_);
                }

                if ((this.bitField0_ & 32) == 32) {
                    size += CodedOutputStream.c(7, this.getExtStrBytes());
                }

                if ((this.bitField0_ & 64) == 64) {
                    size += CodedOutputStream.e(8, this.scode_);
                }

                if ((this.bitField0_ & 128) == 128) {
                    size += CodedOutputStream.c(9, this.getResultDescBytes());
                }

                size += this.unknownFields.a();
                this.memoizedSerializedSize = size;
                return size;
            }
        }

        @Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        public static RequestAdResultData parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static RequestAdResultData parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static RequestAdResultData parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static RequestAdResultData parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static RequestAdResultData parseFrom(InputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static RequestAdResultData parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix first, so several messages can share one stream.
         */
        public static RequestAdResultData parseDelimitedFrom(InputStream input) throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static RequestAdResultData parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static RequestAdResultData parseFrom(CodedInputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static RequestAdResultData parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static RequestAdResultBuilder newBuilder() {
            return RequestAdResultBuilder.create();
        }

        @Override
        public RequestAdResultBuilder newBuilderForType() {
            return newBuilder();
        }

        public static RequestAdResultBuilder newBuilder(RequestAdResultData prototype) {
            // Copies the prototype's set fields into a fresh builder.
            return newBuilder().mergeFromData(prototype);
        }

        @Override
        public RequestAdResultBuilder toBuilder() {
            return newBuilder(this);
        }
    }

}
