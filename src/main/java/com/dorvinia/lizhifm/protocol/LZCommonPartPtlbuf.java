/*
 * Defines ten protocol buffer lite message types, in request and response pairs named
 * VerifyShareCode, H5VerifySign, UpdatePushToken, AnimEffectPaks and ResultParse; each has a
 * mutable builder and a read-only OrBuilder interface. Incoming bytes go through each type's
 * static PARSER. Its private stream constructor reads tags in a loop, records which fields were
 * present in bitField0_, and keeps any tag it does not match as raw unknownFields bytes. Outgoing
 * messages are filled in a builder by set and merge calls, turned into an immutable message by
 * buildPartial, and written by writeTo after getSerializedSize has computed and cached the byte
 * count. Every request carries a head submessage as field 1 and every response starts with an
 * int32 rcode as field 1; each type also keeps one shared default instance, built in a static
 * block, that stands for the empty message.
 */
package com.dorvinia.lizhifm.protocol;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.ExtensionRegistryLite;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds no state or behaviour of its own; it only groups the static nested message, builder and
 * interface types so they share one outer name.
 */
public final class LZCommonPartPtlbuf {
    
    /**
     * Response with an int32 rcode as field 1 and a Prompt submessage as field 2. Every
     * constructor is private, so instances come only from PARSER, from a builder, or from
     * getDefaultInstance, and none of them changes after construction apart from internal caches.
     */
    public static final class ResponseVerifyShareCode extends
            GeneratedMessageLite implements
            ResponseVerifyShareCodeOrBuilder {
        // Use ResponseVerifyShareCode.newBuilder() to construct.
        private ResponseVerifyShareCode(GeneratedMessageLite.Builder builder) {
            super(builder);
            // Takes over the unknown-field bytes the builder gathered through its merges, so
            // fields this type does not recognise survive a parse, merge and build round trip and
            // are written back out by writeTo.
            this.unknownFields = builder.getUnknownFields();
        }
        /**
         * Used only by the static block to make the default instance: it skips initFields, which
         * the static block calls right afterwards, and starts with no unknown bytes, so the
         * default has nothing extra to write.
         */
        private ResponseVerifyShareCode(boolean noInit) { this.unknownFields = ByteString.EMPTY; }
        
        /**
         * Shared empty message with every presence bit clear, rcode 0 and the default Prompt.
         * Builder merges compare against it by reference to skip work, and
         * getDefaultInstanceForType returns it for the library's generic code.
         */
        private static final ResponseVerifyShareCode defaultInstance;
        public static ResponseVerifyShareCode getDefaultInstance() {
            return defaultInstance;
        }
        
        @Override
        public ResponseVerifyShareCode getDefaultInstanceForType() {
            return defaultInstance;
        }
        
        /**
         * Raw wire bytes of every field the parse loop did not match, in arrival order. writeTo
         * appends them after the known fields and getSerializedSize counts them, so they take part
         * in both output and size.
         */
        private final ByteString unknownFields;
        /**
         * Parsing constructor behind PARSER. It resets fields to defaults and reads tags until the
         * input ends (tag 0) or an end-group tag appears. A failure part-way still leaves a usable
         * object holding the fields read so far, which the exception carries.
         */
        private ResponseVerifyShareCode(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Defaults must be set before the loop because fields absent from the input are never
            // assigned inside it; without this call getPrompt would return null for input lacking
            // field 2.
            initFields();
            ByteString.Output unknownFields =
                    ByteString.newOutput();
            // Unknown fields are written into this in-memory buffer through a CodedOutputStream;
            // the finally block flushes the stream and turns the buffer into the final ByteString.
            CodedOutputStream unknownFieldsCodedOutput =
                    CodedOutputStream.newInstance(
                            unknownFields);
            try {
                boolean done = false;
                while (!done) {
                    // readTag returns the field number shifted left three bits ORed with the wire
                    // type, for example field 2 length-delimited gives 2 << 3 | 2 = 18; it returns
                    // 0 at the end of the input, which ends the loop below.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // The default branch is written before the case labels; Java matches
                        // switch labels by value, not by position, so this order changes nothing.
                        default: {
                            // Any tag not listed, including a known field number sent with an
                            // unexpected wire type, is copied into the unknown-field buffer; a
                            // false result marks an end-group tag and stops the loop.
                            if (!parseUnknownField(input, unknownFieldsCodedOutput,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Tag 8 is field 1 as a varint. The presence bit is set and rcode read; if
                        // the field occurs again, the later value simply overwrites the earlier
                        // one, so the last occurrence wins.
                        case 8: {
                            bitField0_ |= 0x00000001;
                            rcode_ = input.readInt32();
                            break;
                        }
                        // Tag 18 is field 2 as a length-delimited Prompt. If bit 0x02 is already
                        // set from an earlier occurrence, the new Prompt is merged onto the old
                        // one through a Prompt builder instead of replacing it, so two partial
                        // occurrences combine into one Prompt.
                        case 18: {
                            LZModelsPtlbuf.Prompt.Builder subBuilder = null;
                            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                                subBuilder = prompt_.toBuilder();
                            }
                            prompt_ = input.readMessage(LZModelsPtlbuf.Prompt.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(prompt_);
                                prompt_ = subBuilder.buildPartial();
                            }
                            bitField0_ |= 0x00000002;
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // setUnfinishedMessage attaches this half-built object to the exception, which
                // lets the builder's stream mergeFrom recover and keep the fields read before the
                // failure.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Any other I/O error from the stream is rewrapped as
                // InvalidProtocolBufferException, so callers of the parser deal with one checked
                // type that still carries the partial message.
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                try {
                    // Flushing moves bytes still held inside the coded stream into the buffer; a
                    // failure here is ignored so that the bytes already captured are still stored
                    // below.
                    unknownFieldsCodedOutput.flush();
                } catch (IOException e) {
                    // ignored; the unknown fields collected so far are kept
                } finally {
                    // Runs on every path, including thrown errors, so the final unknownFields
                    // field is always assigned, even on the partial message attached to an
                    // exception.
                    this.unknownFields = unknownFields.toByteString();
                }
                // Library step run once parsing stops; being inside the finally block, it runs for
                // partially parsed messages as well.
                makeExtensionsImmutable();
            }
        }
        /**
         * Shared parser for this type; every static parseFrom and parseDelimitedFrom overload
         * delegates to it. AbstractParser supplies those entry points, calls parsePartialFrom
         * below and then checks initialization, which always passes for this type.
         */
        public static Parser<ResponseVerifyShareCode> PARSER =
                new com.google.protobuf.AbstractParser() {
                    @Override
                    public ResponseVerifyShareCode parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        // Each call builds a new message straight from the stream, so separate
                        // parses share no state.
                        return new ResponseVerifyShareCode(input, extensionRegistry);
                    }
                };
        
        @Override
        public Parser<ResponseVerifyShareCode> getParserForType() {
            return PARSER;
        }
        
        /**
         * Presence bits: 0x01 marks rcode as set and 0x02 marks prompt as set. hasRcode and
         * hasPrompt read these bits, and writeTo and getSerializedSize emit only fields whose bit
         * is on, so an explicit rcode of 0 is written while an absent one is not.
         */
        private int bitField0_;
        
        public static final int RCODE_FIELD_NUMBER = 1;
        private int rcode_;
        
        public boolean hasRcode() {
            // Tells an rcode that was present, even as 0, apart from an absent one, which getRcode
            // also reports as 0.
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        
        public int getRcode() {
            return rcode_;
        }
        
        public static final int PROMPT_FIELD_NUMBER = 2;
        private LZModelsPtlbuf.Prompt prompt_;
        
        public boolean hasPrompt() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        
        public LZModelsPtlbuf.Prompt getPrompt() {
            // Never null: when field 2 was absent, this returns the default Prompt set in
            // initFields.
            return prompt_;
        }
        
        /**
         * Sets every field to its default; called by the parsing constructor before reading and by
         * the static block on the default instance, and leaves bitField0_ untouched.
         */
        private void initFields() {
            rcode_ = 0;
            prompt_ = LZModelsPtlbuf.Prompt.getDefaultInstance();
        }
        /**
         * Cache for isInitialized: -1 means not yet checked, 1 means initialized; nothing in this
         * type ever stores 0.
         */
        private byte memoizedIsInitialized = -1;
        
        /**
         * Caches the result of the required-field check. No field here is required, so the first
         * call stores 1 and every call returns true; build and PARSER therefore never reject a
         * message of this type as incomplete.
         */
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1)
                return true;
            if (isInitialized == 0)
                return false;
    
            memoizedIsInitialized = 1;
            return true;
        }
        
        /**
         * Writes present fields in ascending field-number order, then the saved unknown bytes, so
         * a parse followed by a write keeps fields this type does not know.
         */
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Called only for its side effect: it caches this message's size and, through
            // computeMessageSize, the Prompt's size, which writeMessage needs for the length
            // prefix it writes.
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeInt32(1, rcode_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeMessage(2, prompt_);
            }
            // Unknown fields always go last, whatever their position among the known fields in the
            // original input.
            output.writeRawBytes(unknownFields);
        }
        
        /**
         * Size cache, -1 until first computed; the cache stays valid because the message never
         * changes after construction.
         */
        private int memoizedSerializedSize = -1;
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;
            
            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // computeInt32Size counts the one-byte tag plus the varint value: rcode 5 costs 1
                // + 1 = 2 bytes, while a negative rcode is sign-extended to a 10-byte varint and
                // costs 11.
                size += CodedOutputStream
                        .computeInt32Size(1, rcode_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                // computeMessageSize adds the tag, the length varint and the Prompt's own size, so
                // a Prompt whose own size is 0 still costs 2 bytes when present.
                size += CodedOutputStream
                        .computeMessageSize(2, prompt_);
            }
            // The saved unknown bytes are counted as they are, since writeTo copies them out
            // verbatim.
            size += unknownFields.size();
            memoizedSerializedSize = size;
            return size;
        }
        
        private static final long serialVersionUID = 0L;
        /**
         * Java serialization asks this method for a replacement object; the choice is left
         * entirely to GeneratedMessageLite.
         */
        @Override
        protected Object writeReplace()
                throws ObjectStreamException {
            return super.writeReplace();
        }
        
        /**
         * The ByteString and byte[] overloads throw only InvalidProtocolBufferException on
         * malformed input; the InputStream and CodedInputStream forms can also throw a plain
         * IOException from the stream.
         */
        public static ResponseVerifyShareCode parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static ResponseVerifyShareCode parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static ResponseVerifyShareCode parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static ResponseVerifyShareCode parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static ResponseVerifyShareCode parseFrom(InputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }
        public static ResponseVerifyShareCode parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }
        /**
         * Reads a varint length first and then exactly that many bytes, so several messages can
         * follow one another on one stream; at a clean end of stream it returns null instead of
         * throwing.
         */
        public static ResponseVerifyShareCode parseDelimitedFrom(InputStream input)
                throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }
        public static ResponseVerifyShareCode parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }
        public static ResponseVerifyShareCode parseFrom(
                CodedInputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }
        public static ResponseVerifyShareCode parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }
        
        /**
         * Starts a builder with no presence bits set; set and merge calls then fill it before
         * build or buildPartial.
         */
        public static ResponseVerifyShareCodeBuilder newBuilder() {
            return ResponseVerifyShareCodeBuilder.create();
        }
        
        @Override
        public ResponseVerifyShareCodeBuilder newBuilderForType() {
            return newBuilder();
        }
        
        /**
         * Copies the prototype by merging it into an empty builder; since mergePrompt sees no
         * current prompt, the prototype's Prompt reference is taken over as it is.
         */
        public static ResponseVerifyShareCodeBuilder newBuilder(ResponseVerifyShareCode prototype) {
            return newBuilder()
                    .mergeFrom(prototype);
        }
        
        @Override
        public ResponseVerifyShareCodeBuilder toBuilder() {
            return newBuilder(this);
        }
        
        static {
            // Builds the default instance once, during class initialization, so getDefaultInstance
            // never returns null to any caller outside this class.
            defaultInstance = new ResponseVerifyShareCode(true);
            defaultInstance.initFields();
        }
    
        /**
         * Mutable counterpart of the message with its own presence bits and field copies.
         * buildPartial moves the current values into a new message and leaves the builder's state
         * intact, so the same builder can keep producing messages afterwards.
         */
        public static final class ResponseVerifyShareCodeBuilder extends
                GeneratedMessageLite.Builder
                implements
                        ResponseVerifyShareCodeOrBuilder {
            // Construct using ResponseVerifyShareCode.newBuilder()
            private ResponseVerifyShareCodeBuilder() {
                maybeForceBuilderInitialization();
            }
            
            /**
             * Empty hook: nothing needs eager setup because each builder field already starts at
             * its default in its declaration below.
             */
            private void maybeForceBuilderInitialization() {
            }
            
            private static ResponseVerifyShareCodeBuilder create() {
                return new ResponseVerifyShareCodeBuilder();
            }
            
            /**
             * Resets each field to its default and clears its presence bit after the superclass
             * reset, leaving the builder equivalent to a fresh one from newBuilder().
             */
            public ResponseVerifyShareCodeBuilder clear() {
                super.clear();
                rcode_ = 0;
                bitField0_ = (bitField0_ & ~0x00000001);
                prompt_ = LZModelsPtlbuf.Prompt.getDefaultInstance();
                bitField0_ = (bitField0_ & ~0x00000002);
                
                return this;
            }
            
            /**
             * Copies by building a partial message from this builder and merging it into a new
             * builder, so the copy has its own presence bits while still sharing the same Prompt
             * object.
             */
            public ResponseVerifyShareCodeBuilder clone_3() {
                return create().mergeFrom(buildPartial());
            }
            
            @Override
            public ResponseVerifyShareCode getDefaultInstanceForType() {
                return ResponseVerifyShareCode.getDefaultInstance();
            }
            
            @Override
            public ResponseVerifyShareCode build() {
                ResponseVerifyShareCode result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }
            
            @Override
            public ResponseVerifyShareCode buildPartial() {
                // The message constructor called here also takes over the builder's unknown-field
                // bytes.
                ResponseVerifyShareCode result = new ResponseVerifyShareCode(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.rcode_ = rcode_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.prompt_ = prompt_;
                result.bitField0_ = to_bitField0_;
                return result;
            }
            
            /**
             * Merges field by field: a set rcode in other overwrites this one, a set prompt is
             * merged into the current prompt, unset fields leave this builder alone, and other's
             * unknown bytes are appended after the current ones. Example: this has rcode 1, other
             * has rcode 2 and no prompt; afterwards rcode is 2 and prompt is unchanged.
             */
            public ResponseVerifyShareCodeBuilder mergeFrom(ResponseVerifyShareCode other) {
                // Reference check only: the shared default has nothing set, so merging it would
                // change nothing.
                if (other == ResponseVerifyShareCode.getDefaultInstance()) return this;
                if (other.hasRcode()) {
                    setRcode(other.getRcode());
                }
                if (other.hasPrompt()) {
                    mergePrompt(other.getPrompt());
                }
                this.setUnknownFields(this.getUnknownFields()
                        .concat(other.unknownFields));
                return this;
            }
            
            @Override
            public final boolean isInitialized() {
                return true;
            }
            
            /**
             * Parses one whole message from the stream and merges it into this builder. On a parse
             * error the partly read message is taken from the exception and still merged in the
             * finally block before the error propagates, so the builder keeps every field read
             * before the failure.
             */
            @Override
            public ResponseVerifyShareCodeBuilder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                ResponseVerifyShareCode parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (ResponseVerifyShareCode) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }
            /**
             * Same bit layout as the message: 0x01 for rcode, 0x02 for prompt.
             */
            private int bitField0_;
            
            private int rcode_;
            
            public boolean hasRcode() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }
            
            public int getRcode() {
                return rcode_;
            }
            
            /**
             * Sets the presence bit even for 0, so an rcode explicitly set to 0 is still written
             * by the built message.
             */
            public ResponseVerifyShareCodeBuilder setRcode(int value) {
                bitField0_ |= 0x00000001;
                rcode_ = value;
                
                return this;
            }
            
            /**
             * Starts as the default Prompt so getPrompt never returns null on a fresh builder;
             * this builder offers no plain setter for prompt, only mergePrompt.
             */
            private LZModelsPtlbuf.Prompt prompt_ = LZModelsPtlbuf.Prompt.getDefaultInstance();
            
            public boolean hasPrompt() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }
            
            public LZModelsPtlbuf.Prompt getPrompt() {
                return prompt_;
            }
            
            /**
             * When a prompt other than the default is already present, value's set fields are
             * merged into it through a new Prompt builder; otherwise value replaces it outright.
             * Either way the presence bit ends up set, even when value is the default Prompt.
             */
            public ResponseVerifyShareCodeBuilder mergePrompt(LZModelsPtlbuf.Prompt value) {
                // The reference test against the default avoids building a merged copy when there
                // is nothing real to merge into.
                if (((bitField0_ & 0x00000002) == 0x00000002) &&
                        prompt_ != LZModelsPtlbuf.Prompt.getDefaultInstance()) {
                    prompt_ =
                            LZModelsPtlbuf.Prompt.newBuilder(prompt_).mergeFrom(value)
                                    .buildPartial();
                } else {
                    prompt_ = value;
                }
                bitField0_ |= 0x00000002;
                
                return this;
            }
    
    
            /**
             * Bridge for the library's untyped merge; the cast throws ClassCastException if handed
             * any other message type.
             */
            @Override
            public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite lite) {
                return mergeFrom((ResponseVerifyShareCode) lite);
            }
    
            @Override
            public GeneratedMessageLite.Builder clone() {
                return clone_3();
            }
    
    
    
    
    
        }
    }
    
    
    /**
     * Read-only view shared by the message and its builder, letting code read rcode and prompt
     * from either without knowing which one it holds.
     */
    public interface ResponseVerifyShareCodeOrBuilder
            extends MessageLiteOrBuilder {
        
        boolean hasRcode();
        
        int getRcode();
        
        boolean hasPrompt();
        
        LZModelsPtlbuf.Prompt getPrompt();
    }
    
    
    
    /**
     * Request with a head submessage as field 1 and a UTF-8 string code as field 2; it parses,
     * sizes, writes and builds the same way as ResponseVerifyShareCode, with lazy string handling
     * added for code.
     */
    public static final class RequestVerifyShareCode extends
            GeneratedMessageLite implements
            RequestVerifyShareCodeOrBuilder {
        // Use RequestVerifyShareCode.newBuilder() to construct.
        private RequestVerifyShareCode(GeneratedMessageLite.Builder builder) {
            super(builder);
            // Unknown bytes collected in the builder by its merges move into the new message here.
            this.unknownFields = builder.getUnknownFields();
        }
        private RequestVerifyShareCode(boolean noInit) { this.unknownFields = ByteString.EMPTY; }
        
        private static final RequestVerifyShareCode defaultInstance;
        public static RequestVerifyShareCode getDefaultInstance() {
            return defaultInstance;
        }
        
        @Override
        public RequestVerifyShareCode getDefaultInstanceForType() {
            return defaultInstance;
        }
        
        private final ByteString unknownFields;
        /**
         * Parses head and code from the stream; every other tag is kept in unknownFields, and
         * defaults from initFields stand in for whatever is absent.
         */
        private RequestVerifyShareCode(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            initFields();
            ByteString.Output unknownFields =
                    ByteString.newOutput();
            CodedOutputStream unknownFieldsCodedOutput =
                    CodedOutputStream.newInstance(
                            unknownFields);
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
                        // Tag 10 is field 1 as length-delimited data. A second head in the same
                        // input is merged onto the first through head_.toBuilder(), matching what
                        // mergeHead does in the builder.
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
                        // Tag 18 stores the code bytes raw, without decoding or UTF-8 checking;
                        // conversion to a String waits until getCode is called, and bytes that are
                        // not valid UTF-8 are still written back unchanged.
                        case 18: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000002;
                            code_ = bs;
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                try {
                    unknownFieldsCodedOutput.flush();
                } catch (IOException e) {
                    // ignored; the unknown fields collected so far are kept
                } finally {
                    this.unknownFields = unknownFields.toByteString();
                }
                makeExtensionsImmutable();
            }
        }
        public static Parser<RequestVerifyShareCode> PARSER =
                new com.google.protobuf.AbstractParser() {
                    @Override
                    public RequestVerifyShareCode parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new RequestVerifyShareCode(input, extensionRegistry);
                    }
                };
        
        @Override
        public Parser<RequestVerifyShareCode> getParserForType() {
            return PARSER;
        }
        
        /**
         * Presence bits: 0x01 for head, 0x02 for code.
         */
        private int bitField0_;
        public static final int HEAD_FIELD_NUMBER = 1;
        private LZModelsPtlbuf.head head_;
        
        public boolean hasHead() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        
        public LZModelsPtlbuf.head getHead() {
            // Never null: the default head from initFields stands in when field 1 was absent.
            return head_;
        }
        
        public static final int CODE_FIELD_NUMBER = 2;
        /**
         * Holds either a String or a ByteString. The parser stores bytes, the builder's setCode
         * stores a String, and each getter converts on demand and caches the converted form in
         * this same field.
         */
        private Object code_;
        
        public boolean hasCode() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        
        /**
         * Decodes stored bytes as UTF-8. The decoded String replaces the bytes only when they are
         * valid UTF-8, so invalid input keeps its exact original bytes for later writing; in that
         * case the returned String carries replacement characters and is decoded again on every
         * call.
         */
        public String getCode() {
            Object ref = code_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    code_ = s;
                }
                return s;
            }
        }
        
        /**
         * Encodes a cached String to UTF-8 once and keeps the resulting ByteString, so later
         * writes and size computations reuse it. Example: code "ab" becomes a 2-byte ByteString,
         * and field 2 then costs 1 tag + 1 length + 2 = 4 bytes.
         */
        public ByteString getCodeBytes() {
            Object ref = code_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8((String) ref);
                code_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }
        
        private void initFields() {
            head_ = LZModelsPtlbuf.head.getDefaultInstance();
            // code starts as the empty String, so getCode on an absent field returns "" without
            // any decoding.
            code_ = "";
        }
        private byte memoizedIsInitialized = -1;
        
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1)
                return true;
            if (isInitialized == 0)
                return false;
    
            memoizedIsInitialized = 1;
            return true;
        }
        
        /**
         * Writes head, then code, then the unknown bytes, each known field only if its presence
         * bit is set.
         */
        public void writeTo(CodedOutputStream output)
                throws IOException {
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeMessage(1, head_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                // Goes through getCodeBytes, which may switch code_ from String to ByteString as a
                // side effect; the bytes written are the same either way.
                output.writeBytes(2, getCodeBytes());
            }
            output.writeRawBytes(unknownFields);
        }
        
        private int memoizedSerializedSize = -1;
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;
            
            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeMessageSize(1, head_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                // computeBytesSize counts tag, length varint and payload: a 200-byte code needs a
                // 2-byte length varint because 200 is above 127, giving 1 + 2 + 200 = 203.
                size += CodedOutputStream
                        .computeBytesSize(2, getCodeBytes());
            }
            size += unknownFields.size();
            memoizedSerializedSize = size;
            return size;
        }
        
        private static final long serialVersionUID = 0L;
        @Override
        protected Object writeReplace()
                throws ObjectStreamException {
            // Leaves Java serialization's replacement object to GeneratedMessageLite, as for every
            // type here.
            return super.writeReplace();
        }
        
        public static RequestVerifyShareCode parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static RequestVerifyShareCode parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static RequestVerifyShareCode parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static RequestVerifyShareCode parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static RequestVerifyShareCode parseFrom(InputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }
        public static RequestVerifyShareCode parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }
        /**
         * Delimited form: a varint length prefix, then the message; null is returned at a clean
         * end of stream.
         */
        public static RequestVerifyShareCode parseDelimitedFrom(InputStream input)
                throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }
        public static RequestVerifyShareCode parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }
        public static RequestVerifyShareCode parseFrom(
                CodedInputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }
        public static RequestVerifyShareCode parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }
        
        public static RequestVerifyShareCodeBuilder newBuilder() {
            return RequestVerifyShareCodeBuilder.create();
        }
        
        @Override
        public RequestVerifyShareCodeBuilder newBuilderForType() {
            return newBuilder();
        }
        
        public static RequestVerifyShareCodeBuilder newBuilder(RequestVerifyShareCode prototype) {
            return newBuilder()
                    .mergeFrom(prototype);
        }
        
        @Override
        public RequestVerifyShareCodeBuilder toBuilder() {
            return newBuilder(this);
        }
        
        static {
            // Default request: no bits set, default head and empty code.
            defaultInstance = new RequestVerifyShareCode(true);
            defaultInstance.initFields();
        }
    
        /**
         * Builder for the request: setHead and setCode reject null and overwrite, while mergeHead
         * layers a new head onto the current one.
         */
        public static final class RequestVerifyShareCodeBuilder extends
                GeneratedMessageLite.Builder
                implements
                        RequestVerifyShareCodeOrBuilder {
            // Construct using RequestVerifyShareCode.newBuilder()
            private RequestVerifyShareCodeBuilder() {
                maybeForceBuilderInitialization();
            }
            
            private void maybeForceBuilderInitialization() {
            }
            
            private static RequestVerifyShareCodeBuilder create() {
                return new RequestVerifyShareCodeBuilder();
            }
            
            /**
             * Restores the default head and the empty code string and clears both presence bits,
             * after the superclass reset.
             */
            public RequestVerifyShareCodeBuilder clear() {
                super.clear();
                head_ = LZModelsPtlbuf.head.getDefaultInstance();
                bitField0_ = (bitField0_ & ~0x00000001);
                code_ = "";
                bitField0_ = (bitField0_ & ~0x00000002);
                
                return this;
            }
            
            /**
             * Copies via buildPartial and a merge into a new builder, so head and code objects end
             * up shared between the two builders.
             */
            public RequestVerifyShareCodeBuilder clone_3() {
                return create().mergeFrom(buildPartial());
            }
            
            @Override
            public RequestVerifyShareCode getDefaultInstanceForType() {
                return RequestVerifyShareCode.getDefaultInstance();
            }
            
            @Override
            public RequestVerifyShareCode build() {
                RequestVerifyShareCode result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }
            
            /**
             * code_ is handed over in whatever form it has now, String or ByteString; a later
             * setCode on the builder only replaces the builder's reference and leaves the built
             * message's value as it was.
             */
            @Override
            public RequestVerifyShareCode buildPartial() {
                RequestVerifyShareCode result = new RequestVerifyShareCode(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.head_ = head_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.code_ = code_;
                result.bitField0_ = to_bitField0_;
                return result;
            }
            
            /**
             * code is copied as the raw stored object instead of through getCode, so undecoded
             * bytes stay undecoded; head goes through mergeHead so its fields combine.
             */
            public RequestVerifyShareCodeBuilder mergeFrom(RequestVerifyShareCode other) {
                if (other == RequestVerifyShareCode.getDefaultInstance()) return this;
                if (other.hasHead()) {
                    mergeHead(other.getHead());
                }
                if (other.hasCode()) {
                    bitField0_ |= 0x00000002;
                    code_ = other.code_;
                    
                }
                this.setUnknownFields(this.getUnknownFields()
                        .concat(other.unknownFields));
                return this;
            }
            
            @Override
            public final boolean isInitialized() {
                return true;
            }
            
            @Override
            public RequestVerifyShareCodeBuilder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                // Partial results survive a parse error here too: the unfinished message is merged
                // before the exception reaches the caller.
                RequestVerifyShareCode parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (RequestVerifyShareCode) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }
            private int bitField0_;
            
            /**
             * Starts as the default head so getHead never returns null on a fresh builder.
             */
            private LZModelsPtlbuf.head head_ = LZModelsPtlbuf.head.getDefaultInstance();
            
            public boolean hasHead() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }
            
            public LZModelsPtlbuf.head getHead() {
                return head_;
            }
            
            /**
             * Replaces any current head outright, unlike mergeHead; null is rejected with
             * NullPointerException before any state changes.
             */
            public RequestVerifyShareCodeBuilder setHead(LZModelsPtlbuf.head value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                head_ = value;
                
                bitField0_ |= 0x00000001;
                return this;
            }
            
            /**
             * With a head other than the default already set, value is merged into it through a
             * head builder; otherwise value is adopted as it is. The presence bit ends up set in
             * both cases.
             */
            public RequestVerifyShareCodeBuilder mergeHead(LZModelsPtlbuf.head value) {
                if (((bitField0_ & 0x00000001) == 0x00000001) &&
                        head_ != LZModelsPtlbuf.head.getDefaultInstance()) {
                    head_ =
                            LZModelsPtlbuf.head.newBuilder(head_).mergeFrom(value)
                                    .buildPartial();
                } else {
                    head_ = value;
                }
                
                bitField0_ |= 0x00000001;
                return this;
            }
            
            /**
             * Same String-or-ByteString holder as the message's field; it starts as "" so a fresh
             * builder reports an empty code.
             */
            private Object code_ = "";
            
            public boolean hasCode() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }
            
            /**
             * Branch order is reversed compared with the message's getCode, with the same results:
             * valid UTF-8 bytes are replaced by the decoded String, invalid ones are kept.
             */
            public String getCode() {
                Object ref = code_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        code_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }
            
            /**
             * Caches the UTF-8 encoding in code_, so setCode followed by build shares the
             * ByteString with the message if this was called first.
             */
            public ByteString getCodeBytes() {
                Object ref = code_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8((String) ref);
                    code_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            
            /**
             * Stores the String as given, without encoding it; encoding happens later in
             * getCodeBytes, when the built message is written or sized.
             */
            public RequestVerifyShareCodeBuilder setCode(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                code_ = value;
                
                return this;
            }
    
    
            @Override
            public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite lite) {
                return mergeFrom((RequestVerifyShareCode) lite);
            }
    
            @Override
            public GeneratedMessageLite.Builder clone() {
                return clone_3();
            }
    
    
    
    
    
        }
    }
    
    
    /**
     * Read-only accessors shared by the request and its builder; getCodeBytes exposes the UTF-8
     * form next to the decoded String.
     */
    public interface RequestVerifyShareCodeOrBuilder
            extends MessageLiteOrBuilder {
        
        boolean hasHead();
        
        LZModelsPtlbuf.head getHead();
        
        boolean hasCode();
        
        String getCode();
        
        ByteString getCodeBytes();
    }
    

    
    /**
     * Response holding only an int32 rcode as field 1, with no nested or string fields, so only
     * the bare parse, size, write and merge steps remain.
     */
    public static final class ResponseH5VerifySign extends
            GeneratedMessageLite implements
            ResponseH5VerifySignOrBuilder {
        // Use ResponseH5VerifySign.newBuilder() to construct.
        private ResponseH5VerifySign(GeneratedMessageLite.Builder builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }
        /**
         * Creates the default instance with empty unknown bytes; the static block then sets rcode
         * to 0.
         */
        private ResponseH5VerifySign(boolean noInit) { this.unknownFields = ByteString.EMPTY; }
        
        private static final ResponseH5VerifySign defaultInstance;
        public static ResponseH5VerifySign getDefaultInstance() {
            return defaultInstance;
        }
        
        @Override
        public ResponseH5VerifySign getDefaultInstanceForType() {
            return defaultInstance;
        }
        
        private final ByteString unknownFields;
        private ResponseH5VerifySign(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            initFields();
            ByteString.Output unknownFields =
                    ByteString.newOutput();
            CodedOutputStream unknownFieldsCodedOutput =
                    CodedOutputStream.newInstance(
                            unknownFields);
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
                        // Only field 1 as a varint is matched; an rcode sent with another wire
                        // type goes to unknownFields and hasRcode stays false.
                        case 8: {
                            bitField0_ |= 0x00000001;
                            rcode_ = input.readInt32();
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                try {
                    unknownFieldsCodedOutput.flush();
                } catch (IOException e) {
                    // ignored; the unknown fields collected so far are kept
                } finally {
                    this.unknownFields = unknownFields.toByteString();
                }
                makeExtensionsImmutable();
            }
        }
        public static Parser<ResponseH5VerifySign> PARSER =
                new com.google.protobuf.AbstractParser() {
                    @Override
                    public ResponseH5VerifySign parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new ResponseH5VerifySign(input, extensionRegistry);
                    }
                };
        
        @Override
        public Parser<ResponseH5VerifySign> getParserForType() {
            return PARSER;
        }
        
        /**
         * Single presence bit 0x01 for rcode.
         */
        private int bitField0_;
        
        public static final int RCODE_FIELD_NUMBER = 1;
        private int rcode_;
        
        public boolean hasRcode() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        
        public int getRcode() {
            return rcode_;
        }
        
        private void initFields() {
            rcode_ = 0;
        }
        private byte memoizedIsInitialized = -1;
        
        /**
         * Same one-way cache as the other types: it stores 1 on the first call and always returns
         * true.
         */
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;
            
            memoizedIsInitialized = 1;
            return true;
        }
        
        /**
         * With rcode absent and no unknown bytes, nothing at all is written and the encoding is
         * empty.
         */
        public void writeTo(CodedOutputStream output)
                throws IOException {
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeInt32(1, rcode_);
            }
            output.writeRawBytes(unknownFields);
        }
        
        private int memoizedSerializedSize = -1;
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            // The cached size is returned directly on every call after the first.
            if (size != -1) return size;
            
            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // Example: rcode 300 needs a 2-byte varint, so with the tag byte field 1 costs 3
                // bytes.
                size += CodedOutputStream
                        .computeInt32Size(1, rcode_);
            }
            size += unknownFields.size();
            memoizedSerializedSize = size;
            return size;
        }
        
        private static final long serialVersionUID = 0L;
        @Override
        protected Object writeReplace()
                throws ObjectStreamException {
            return super.writeReplace();
        }
        
        public static ResponseH5VerifySign parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static ResponseH5VerifySign parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static ResponseH5VerifySign parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static ResponseH5VerifySign parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static ResponseH5VerifySign parseFrom(InputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }
        public static ResponseH5VerifySign parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }
        /**
         * Reads one length-prefixed message; returns null at a clean end of stream.
         */
        public static ResponseH5VerifySign parseDelimitedFrom(InputStream input)
                throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }
        public static ResponseH5VerifySign parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }
        public static ResponseH5VerifySign parseFrom(
                CodedInputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }
        public static ResponseH5VerifySign parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }
        
        public static ResponseH5VerifySignBuilder newBuilder() {
            return ResponseH5VerifySignBuilder.create();
        }
        
        @Override
        public ResponseH5VerifySignBuilder newBuilderForType() {
            return newBuilder();
        }
        
        public static ResponseH5VerifySignBuilder newBuilder(ResponseH5VerifySign prototype) {
            return newBuilder().mergeFrom(prototype);
        }
        
        @Override
        public ResponseH5VerifySignBuilder toBuilder() {
            return newBuilder(this);
        }
        
        static {
            // Default instance: rcode 0, no presence bit, no unknown bytes.
            defaultInstance = new ResponseH5VerifySign(true);
            defaultInstance.initFields();
        }
    
        /**
         * Builder with one presence bit and one int; setRcode is its only setter.
         */
        public static final class ResponseH5VerifySignBuilder extends
                GeneratedMessageLite.Builder
                implements
                        ResponseH5VerifySignOrBuilder {
            // Construct using ResponseH5VerifySign.newBuilder()
            private ResponseH5VerifySignBuilder() {
                maybeForceBuilderInitialization();
            }
            
            private void maybeForceBuilderInitialization() {
            }
            
            private static ResponseH5VerifySignBuilder create() {
                return new ResponseH5VerifySignBuilder();
            }
            
            /**
             * Sets rcode back to 0 and clears its bit, after the superclass reset.
             */
            public ResponseH5VerifySignBuilder clear() {
                super.clear();
                rcode_ = 0;
                bitField0_ = (bitField0_ & ~0x00000001);
                return this;
            }
            
            public ResponseH5VerifySignBuilder clone_3() {
                return create().mergeFrom(buildPartial());
            }
            
            @Override
            public ResponseH5VerifySign getDefaultInstanceForType() {
                return ResponseH5VerifySign.getDefaultInstance();
            }
            
            @Override
            public ResponseH5VerifySign build() {
                ResponseH5VerifySign result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }
            
            @Override
            public ResponseH5VerifySign buildPartial() {
                // Only rcode and its bit are copied; the unknown bytes come along through the
                // constructor.
                ResponseH5VerifySign result = new ResponseH5VerifySign(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.rcode_ = rcode_;
                result.bitField0_ = to_bitField0_;
                return result;
            }
            
            /**
             * Only a present rcode is copied; a present rcode of 0 still overwrites this builder's
             * value, because presence, not the value, decides.
             */
            public ResponseH5VerifySignBuilder mergeFrom(ResponseH5VerifySign other) {
                if (other == ResponseH5VerifySign.getDefaultInstance())
                    return this;
                if (other.hasRcode()) {
                    setRcode(other.getRcode());
                }
                this.setUnknownFields(this.getUnknownFields()
                        .concat(other.unknownFields));
                return this;
            }
            
            @Override
            public final boolean isInitialized() {
                return true;
            }
            
            @Override
            public ResponseH5VerifySignBuilder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                // On a parse error the partly read message is still merged before the exception is
                // rethrown.
                ResponseH5VerifySign parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (ResponseH5VerifySign) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }
            private int bitField0_;
            
            private int rcode_;
            
            public boolean hasRcode() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }
            
            public int getRcode() {
                return rcode_;
            }
            
            /**
             * Sets the bit even for 0, so the value is always written afterwards.
             */
            public ResponseH5VerifySignBuilder setRcode(int value) {
                bitField0_ |= 0x00000001;
                rcode_ = value;
                
                return this;
            }
    
    
            @Override
            public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite lite) {
                return mergeFrom((ResponseH5VerifySign) lite);
            }
    
            @Override
            public GeneratedMessageLite.Builder clone() {
                return clone_3();
            }
    
    
    
    
    
        }
    }
    
    
    /**
     * Read-only rcode accessors shared by the response and its builder.
     */
    public interface ResponseH5VerifySignOrBuilder extends MessageLiteOrBuilder {
        
        boolean hasRcode();
        
        int getRcode();
    }
    

    
    /**
     * Request with a head as field 1 and four UTF-8 strings as fields 2 to 5: sign, url, udid and
     * extraData. Each string is stored lazily as String or ByteString and has its own presence
     * bit.
     */
    public static final class RequestH5VerifySign extends
            GeneratedMessageLite implements
            RequestH5VerifySignOrBuilder {
        // Use RequestH5VerifySign.newBuilder() to construct.
        private RequestH5VerifySign(GeneratedMessageLite.Builder builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }
        private RequestH5VerifySign(boolean noInit) { this.unknownFields = ByteString.EMPTY; }
        
        private static final RequestH5VerifySign defaultInstance;
        public static RequestH5VerifySign getDefaultInstance() {
            return defaultInstance;
        }
        
        @Override
        public RequestH5VerifySign getDefaultInstanceForType() {
            return defaultInstance;
        }
        
        private final ByteString unknownFields;
        private RequestH5VerifySign(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            initFields();
            ByteString.Output unknownFields =
                    ByteString.newOutput();
            CodedOutputStream unknownFieldsCodedOutput =
                    CodedOutputStream.newInstance(
                            unknownFields);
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
                        // Tag 10 is the head; a repeated head in the input is merged onto the
                        // earlier one rather than replacing it.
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
                        // Tags 18, 26, 34 and 42 are fields 2 to 5 as length-delimited data; each
                        // branch stores raw bytes and sets bit 0x02, 0x04, 0x08 or 0x10
                        // respectively.
                        case 18: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000002;
                            sign_ = bs;
                            break;
                        }
                        case 26: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000004;
                            url_ = bs;
                            break;
                        }
                        case 34: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000008;
                            udid_ = bs;
                            break;
                        }
                        case 42: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000010;
                            extraData_ = bs;
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                try {
                    unknownFieldsCodedOutput.flush();
                } catch (IOException e) {
                    // ignored; the unknown fields collected so far are kept
                } finally {
                    this.unknownFields = unknownFields.toByteString();
                }
                makeExtensionsImmutable();
            }
        }
        public static Parser<RequestH5VerifySign> PARSER =
                new com.google.protobuf.AbstractParser() {
                    @Override
                    public RequestH5VerifySign parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new RequestH5VerifySign(input, extensionRegistry);
                    }
                };
        
        @Override
        public Parser<RequestH5VerifySign> getParserForType() {
            return PARSER;
        }
        
        /**
         * Bits by field: 0x01 head, 0x02 sign, 0x04 url, 0x08 udid, 0x10 extraData. The builder
         * uses the same layout, so buildPartial copies the bits one to one.
         */
        private int bitField0_;
        public static final int HEAD_FIELD_NUMBER = 1;
        private LZModelsPtlbuf.head head_;
        
        public boolean hasHead() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        
        public LZModelsPtlbuf.head getHead() {
            return head_;
        }
        
        public static final int SIGN_FIELD_NUMBER = 2;
        private Object sign_;
        
        public boolean hasSign() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        
        /**
         * Decodes and caches sign on its own; reading one string field never touches another
         * field's stored form.
         */
        public String getSign() {
            Object ref = sign_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    sign_ = s;
                }
                return s;
            }
        }
        
        /**
         * Caches the encoded form of sign for writeTo and getSerializedSize.
         */
        public ByteString getSignBytes() {
            Object ref = sign_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8((String) ref);
                sign_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }
        
        public static final int URL_FIELD_NUMBER = 3;
        private Object url_;
        
        public boolean hasUrl() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }
        
        /**
         * Returns the decoded url; bytes that are not valid UTF-8 are kept as bytes and decoded
         * again on each call.
         */
        public String getUrl() {
            Object ref = url_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    url_ = s;
                }
                return s;
            }
        }
        
        public ByteString getUrlBytes() {
            Object ref = url_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8((String) ref);
                url_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }
        
        public static final int UDID_FIELD_NUMBER = 4;
        private Object udid_;
        
        public boolean hasUdid() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }
        
        /**
         * Same lazy decode for udid: the String replaces the stored bytes only if they are valid
         * UTF-8.
         */
        public String getUdid() {
            Object ref = udid_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    udid_ = s;
                }
                return s;
            }
        }
        
        public ByteString getUdidBytes() {
            Object ref = udid_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8((String) ref);
                udid_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }
        
        public static final int EXTRADATA_FIELD_NUMBER = 5;
        private Object extraData_;
        
        public boolean hasExtraData() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }
        
        /**
         * Same lazy decode for extraData; absent means "" from initFields.
         */
        public String getExtraData() {
            Object ref = extraData_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    extraData_ = s;
                }
                return s;
            }
        }
        
        public ByteString getExtraDataBytes() {
            Object ref = extraData_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8((String) ref);
                extraData_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }
        
        /**
         * All four strings start as "" and head as the default instance, so no getter returns null
         * on an empty request.
         */
        private void initFields() {
            head_ = LZModelsPtlbuf.head.getDefaultInstance();
            sign_ = "";
            url_ = "";
            udid_ = "";
            extraData_ = "";
        }
        private byte memoizedIsInitialized = -1;
        
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1)
                return true;
            if (isInitialized == 0)
                return false;
    
            memoizedIsInitialized = 1;
            return true;
        }
        
        /**
         * Emits fields 1 to 5 in ascending order, each only if its bit is set, followed by the
         * unknown bytes.
         */
        public void writeTo(CodedOutputStream output)
                throws IOException {
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeMessage(1, head_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeBytes(2, getSignBytes());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeBytes(3, getUrlBytes());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeBytes(4, getUdidBytes());
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeBytes(5, getExtraDataBytes());
            }
            output.writeRawBytes(unknownFields);
        }
        
        private int memoizedSerializedSize = -1;
        /**
         * Example: with only sign "xyz" and an empty url set, sign costs 1 + 1 + 3 = 5 and url 1 +
         * 1 + 0 = 2, total 7; the empty url still costs 2 bytes because presence, not content,
         * decides.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;
            
            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeMessageSize(1, head_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeBytesSize(2, getSignBytes());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeBytesSize(3, getUrlBytes());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream
                        .computeBytesSize(4, getUdidBytes());
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += CodedOutputStream
                        .computeBytesSize(5, getExtraDataBytes());
            }
            size += unknownFields.size();
            memoizedSerializedSize = size;
            return size;
        }
        
        private static final long serialVersionUID = 0L;
        @Override
        protected Object writeReplace()
                throws ObjectStreamException {
            return super.writeReplace();
        }
        
        public static RequestH5VerifySign parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static RequestH5VerifySign parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static RequestH5VerifySign parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static RequestH5VerifySign parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static RequestH5VerifySign parseFrom(InputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }
        public static RequestH5VerifySign parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }
        public static RequestH5VerifySign parseDelimitedFrom(InputStream input)
                throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }
        public static RequestH5VerifySign parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }
        public static RequestH5VerifySign parseFrom(
                CodedInputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }
        public static RequestH5VerifySign parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }
        
        public static RequestH5VerifySignBuilder newBuilder() {
            return RequestH5VerifySignBuilder.create();
        }
        
        @Override
        public RequestH5VerifySignBuilder newBuilderForType() {
            return newBuilder();
        }
        
        public static RequestH5VerifySignBuilder newBuilder(RequestH5VerifySign prototype) {
            return newBuilder().mergeFrom(prototype);
        }
        
        @Override
        public RequestH5VerifySignBuilder toBuilder() {
            return newBuilder(this);
        }
        
        static {
            // Default request: all bits clear, default head and four empty strings.
            defaultInstance = new RequestH5VerifySign(true);
            defaultInstance.initFields();
        }
    
        /**
         * Builder for the request; each string has a null-rejecting setter, head has both setHead
         * and mergeHead.
         */
        public static final class RequestH5VerifySignBuilder extends
                GeneratedMessageLite.Builder
                implements
                        RequestH5VerifySignOrBuilder {
            // Construct using RequestH5VerifySign.newBuilder()
            private RequestH5VerifySignBuilder() {
                maybeForceBuilderInitialization();
            }
            
            private void maybeForceBuilderInitialization() {
            }
            
            private static RequestH5VerifySignBuilder create() {
                return new RequestH5VerifySignBuilder();
            }
            
            /**
             * Returns each of the five fields to its default and clears its bit, one step per
             * field.
             */
            public RequestH5VerifySignBuilder clear() {
                super.clear();
                head_ = LZModelsPtlbuf.head.getDefaultInstance();
                bitField0_ = (bitField0_ & ~0x00000001);
                sign_ = "";
                bitField0_ = (bitField0_ & ~0x00000002);
                url_ = "";
                bitField0_ = (bitField0_ & ~0x00000004);
                udid_ = "";
                bitField0_ = (bitField0_ & ~0x00000008);
                extraData_ = "";
                bitField0_ = (bitField0_ & ~0x00000010);
                return this;
            }
            
            public RequestH5VerifySignBuilder clone_3() {
                return create().mergeFrom(buildPartial());
            }
            
            @Override
            public RequestH5VerifySign getDefaultInstanceForType() {
                return RequestH5VerifySign.getDefaultInstance();
            }
            
            @Override
            public RequestH5VerifySign build() {
                RequestH5VerifySign result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }
            
            @Override
            public RequestH5VerifySign buildPartial() {
                // Hands all five field references to the new message; later setter calls on the
                // builder replace references and do not affect it.
                RequestH5VerifySign result = new RequestH5VerifySign(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.head_ = head_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.sign_ = sign_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.url_ = url_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.udid_ = udid_;
                if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                    to_bitField0_ |= 0x00000010;
                }
                result.extraData_ = extraData_;
                result.bitField0_ = to_bitField0_;
                return result;
            }
            
            /**
             * Each present string in other replaces this builder's string, so merging two requests
             * with different urls keeps other's url; head is the only field that is merged deeply.
             */
            public RequestH5VerifySignBuilder mergeFrom(RequestH5VerifySign other) {
                if (other == RequestH5VerifySign.getDefaultInstance())
                    return this;
                if (other.hasHead()) {
                    mergeHead(other.getHead());
                }
                if (other.hasSign()) {
                    bitField0_ |= 0x00000002;
                    sign_ = other.sign_;
                    
                }
                if (other.hasUrl()) {
                    bitField0_ |= 0x00000004;
                    url_ = other.url_;
                    
                }
                if (other.hasUdid()) {
                    bitField0_ |= 0x00000008;
                    udid_ = other.udid_;
                    
                }
                if (other.hasExtraData()) {
                    bitField0_ |= 0x00000010;
                    extraData_ = other.extraData_;
                    
                }
                this.setUnknownFields(this.getUnknownFields()
                        .concat(other.unknownFields));
                return this;
            }
            
            @Override
            public final boolean isInitialized() {
                return true;
            }
            
            @Override
            public RequestH5VerifySignBuilder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                RequestH5VerifySign parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (RequestH5VerifySign) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }
            /**
             * Builder bits, same layout as the message: 0x01 head, 0x02 sign, 0x04 url, 0x08 udid,
             * 0x10 extraData.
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
             * Overwrites head and sets its bit; null throws before anything changes.
             */
            public RequestH5VerifySignBuilder setHead(LZModelsPtlbuf.head value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                head_ = value;
                
                bitField0_ |= 0x00000001;
                return this;
            }
            
            /**
             * A non-default current head is merged with value through a head builder; otherwise
             * value becomes the head.
             */
            public RequestH5VerifySignBuilder mergeHead(LZModelsPtlbuf.head value) {
                if (((bitField0_ & 0x00000001) == 0x00000001) &&
                        head_ != LZModelsPtlbuf.head.getDefaultInstance()) {
                    head_ =
                            LZModelsPtlbuf.head.newBuilder(head_).mergeFrom(value)
                                    .buildPartial();
                } else {
                    head_ = value;
                }
                
                bitField0_ |= 0x00000001;
                return this;
            }
            
            private Object sign_ = "";
            
            public boolean hasSign() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }
            
            public String getSign() {
                Object ref = sign_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        sign_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }
            
            public ByteString getSignBytes() {
                Object ref = sign_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8((String) ref);
                    sign_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            
            /**
             * Rejects null before touching the presence bit, so a failed call leaves both value
             * and bit as they were.
             */
            public RequestH5VerifySignBuilder setSign(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                sign_ = value;
                
                return this;
            }
            
            private Object url_ = "";
            
            public boolean hasUrl() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }
            
            public String getUrl() {
                Object ref = url_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        url_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }
            
            public ByteString getUrlBytes() {
                Object ref = url_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8((String) ref);
                    url_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            
            /**
             * Stores url as a String; it is encoded to UTF-8 only when the message is sized or
             * written.
             */
            public RequestH5VerifySignBuilder setUrl(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000004;
                url_ = value;
                
                return this;
            }
            
            private Object udid_ = "";
            
            public boolean hasUdid() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }
            
            public String getUdid() {
                Object ref = udid_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        udid_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }
            
            public ByteString getUdidBytes() {
                Object ref = udid_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8((String) ref);
                    udid_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            
            /**
             * Sets udid and its bit 0x08; an empty String still counts as present.
             */
            public RequestH5VerifySignBuilder setUdid(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000008;
                udid_ = value;
                
                return this;
            }
            
            private Object extraData_ = "";
            
            public boolean hasExtraData() {
                return ((bitField0_ & 0x00000010) == 0x00000010);
            }
            
            public String getExtraData() {
                Object ref = extraData_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        extraData_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }
            
            public ByteString getExtraDataBytes() {
                Object ref = extraData_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8((String) ref);
                    extraData_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            
            /**
             * Any non-null String can be encoded as UTF-8, so every value accepted here can be
             * written by writeTo.
             */
            public RequestH5VerifySignBuilder setExtraData(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000010;
                extraData_ = value;
                
                return this;
            }
    
    
            @Override
            public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite lite) {
                return mergeFrom((RequestH5VerifySign) lite);
            }
    
            @Override
            public GeneratedMessageLite.Builder clone() {
                return clone_3();
            }
    
    
    
    
    
        }
    }
    
    
    /**
     * Read-only view of head and the four strings, each string offered both decoded and as raw
     * UTF-8 bytes.
     */
    public interface RequestH5VerifySignOrBuilder
            extends MessageLiteOrBuilder {
        
        boolean hasHead();
        
        LZModelsPtlbuf.head getHead();
        
        boolean hasSign();
        
        String getSign();
        
        ByteString getSignBytes();
        
        boolean hasUrl();
        
        String getUrl();
        
        ByteString getUrlBytes();
        
        boolean hasUdid();
        
        String getUdid();
        
        ByteString getUdidBytes();
        
        boolean hasExtraData();
        
        String getExtraData();
        
        ByteString getExtraDataBytes();
    }
    

    
    /**
     * Response carrying only an int32 rcode in field 1, with the same layout as
     * ResponseH5VerifySign but a separate type and default instance.
     */
    public static final class ResponseUpdatePushToken extends
            GeneratedMessageLite implements
            ResponseUpdatePushTokenOrBuilder {
        // Use ResponseUpdatePushToken.newBuilder() to construct.
        private ResponseUpdatePushToken(GeneratedMessageLite.Builder builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }
        private ResponseUpdatePushToken(boolean noInit) { this.unknownFields = ByteString.EMPTY; }
        
        private static final ResponseUpdatePushToken defaultInstance;
        public static ResponseUpdatePushToken getDefaultInstance() {
            return defaultInstance;
        }
        
        @Override
        public ResponseUpdatePushToken getDefaultInstanceForType() {
            return defaultInstance;
        }
        
        private final ByteString unknownFields;
        private ResponseUpdatePushToken(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            initFields();
            ByteString.Output unknownFields =
                    ByteString.newOutput();
            CodedOutputStream unknownFieldsCodedOutput =
                    CodedOutputStream.newInstance(
                            unknownFields);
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
                        // Tag 8, field 1 as a varint; a repeat overwrites the earlier rcode.
                        case 8: {
                            bitField0_ |= 0x00000001;
                            rcode_ = input.readInt32();
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                try {
                    unknownFieldsCodedOutput.flush();
                } catch (IOException e) {
                    // ignored; the unknown fields collected so far are kept
                } finally {
                    this.unknownFields = unknownFields.toByteString();
                }
                makeExtensionsImmutable();
            }
        }
        public static Parser<ResponseUpdatePushToken> PARSER =
                new com.google.protobuf.AbstractParser() {
                    @Override
                    public ResponseUpdatePushToken parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new ResponseUpdatePushToken(input, extensionRegistry);
                    }
                };
        
        @Override
        public Parser<ResponseUpdatePushToken> getParserForType() {
            return PARSER;
        }
        
        /**
         * Single presence bit 0x01 for rcode.
         */
        private int bitField0_;
        
        public static final int RCODE_FIELD_NUMBER = 1;
        private int rcode_;
        
        public boolean hasRcode() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        
        public int getRcode() {
            return rcode_;
        }
        
        private void initFields() {
            rcode_ = 0;
        }
        private byte memoizedIsInitialized = -1;
        
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1)
                return true;
            if (isInitialized == 0)
                return false;
    
            memoizedIsInitialized = 1;
            return true;
        }
        
        /**
         * Writes rcode if present, then the unknown bytes; nothing else exists to write.
         */
        public void writeTo(CodedOutputStream output)
                throws IOException {
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeInt32(1, rcode_);
            }
            output.writeRawBytes(unknownFields);
        }
        
        private int memoizedSerializedSize = -1;
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;
            
            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // Example: rcode -1 is sign-extended to a 10-byte varint, so with its tag it costs
                // 11 bytes.
                size += CodedOutputStream
                        .computeInt32Size(1, rcode_);
            }
            size += unknownFields.size();
            memoizedSerializedSize = size;
            return size;
        }
        
        private static final long serialVersionUID = 0L;
        @Override
        protected Object writeReplace()
                throws ObjectStreamException {
            return super.writeReplace();
        }
        
        public static ResponseUpdatePushToken parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static ResponseUpdatePushToken parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static ResponseUpdatePushToken parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static ResponseUpdatePushToken parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static ResponseUpdatePushToken parseFrom(InputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }
        public static ResponseUpdatePushToken parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }
        public static ResponseUpdatePushToken parseDelimitedFrom(InputStream input)
                throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }
        public static ResponseUpdatePushToken parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }
        public static ResponseUpdatePushToken parseFrom(
                CodedInputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }
        public static ResponseUpdatePushToken parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }
        
        public static ResponseUpdatePushTokenBuilder newBuilder() {
            return ResponseUpdatePushTokenBuilder.create();
        }
        
        @Override
        public ResponseUpdatePushTokenBuilder newBuilderForType() {
            return newBuilder();
        }
        
        public static ResponseUpdatePushTokenBuilder newBuilder(ResponseUpdatePushToken prototype) {
            return newBuilder().mergeFrom(prototype);
        }
        
        @Override
        public ResponseUpdatePushTokenBuilder toBuilder() {
            return newBuilder(this);
        }
        
        static {
            // Default instance with rcode 0 and no bits set.
            defaultInstance = new ResponseUpdatePushToken(true);
            defaultInstance.initFields();
        }
    
        /**
         * Builder with a single int field and its presence bit.
         */
        public static final class ResponseUpdatePushTokenBuilder extends
                GeneratedMessageLite.Builder
                implements
                        ResponseUpdatePushTokenOrBuilder {
            // Construct using ResponseUpdatePushToken.newBuilder()
            private ResponseUpdatePushTokenBuilder() {
                maybeForceBuilderInitialization();
            }
            
            private void maybeForceBuilderInitialization() {
            }
            
            private static ResponseUpdatePushTokenBuilder create() {
                return new ResponseUpdatePushTokenBuilder();
            }
            
            /**
             * Zeroes rcode and drops its bit, after the superclass reset.
             */
            public ResponseUpdatePushTokenBuilder clear() {
                super.clear();
                rcode_ = 0;
                bitField0_ = (bitField0_ & ~0x00000001);
                return this;
            }
            
            public ResponseUpdatePushTokenBuilder clone_3() {
                return create().mergeFrom(buildPartial());
            }
            
            @Override
            public ResponseUpdatePushToken getDefaultInstanceForType() {
                return ResponseUpdatePushToken.getDefaultInstance();
            }
            
            @Override
            public ResponseUpdatePushToken build() {
                ResponseUpdatePushToken result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }
            
            @Override
            public ResponseUpdatePushToken buildPartial() {
                // Copies rcode and its bit into a new message together with the builder's unknown
                // bytes.
                ResponseUpdatePushToken result = new ResponseUpdatePushToken(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.rcode_ = rcode_;
                result.bitField0_ = to_bitField0_;
                return result;
            }
            
            /**
             * Copies rcode only when other has it; other's unknown bytes are appended to this
             * builder's.
             */
            public ResponseUpdatePushTokenBuilder mergeFrom(ResponseUpdatePushToken other) {
                if (other == ResponseUpdatePushToken.getDefaultInstance())
                    return this;
                if (other.hasRcode()) {
                    setRcode(other.getRcode());
                }
                this.setUnknownFields(this.getUnknownFields()
                        .concat(other.unknownFields));
                return this;
            }
            
            @Override
            public final boolean isInitialized() {
                return true;
            }
            
            @Override
            public ResponseUpdatePushTokenBuilder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                // Partly parsed data is merged even when the parse fails, before the exception
                // propagates.
                ResponseUpdatePushToken parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (ResponseUpdatePushToken) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }
            private int bitField0_;
            
            private int rcode_;
            
            public boolean hasRcode() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }
            
            public int getRcode() {
                return rcode_;
            }
            
            /**
             * The bit is set even for 0, so the value is always serialized.
             */
            public ResponseUpdatePushTokenBuilder setRcode(int value) {
                bitField0_ |= 0x00000001;
                rcode_ = value;
                
                return this;
            }
    
    
            @Override
            public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite lite) {
                return mergeFrom((ResponseUpdatePushToken) lite);
            }
    
            @Override
            public GeneratedMessageLite.Builder clone() {
                return clone_3();
            }
    
    
    
    
    
        }
    }
    
    
    /**
     * Read-only rcode accessors for the response and its builder.
     */
    public interface ResponseUpdatePushTokenOrBuilder
            extends MessageLiteOrBuilder {
        
        boolean hasRcode();
        
        int getRcode();
    }
    

    
    /**
     * Request with a head (field 1), two int32 values act and pushType (fields 2 and 3) and two
     * UTF-8 strings token and model (fields 4 and 5).
     */
    public static final class RequestUpdatePushToken extends
            GeneratedMessageLite implements
            RequestUpdatePushTokenOrBuilder {
        // Use RequestUpdatePushToken.newBuilder() to construct.
        private RequestUpdatePushToken(GeneratedMessageLite.Builder builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }
        /**
         * Default-instance constructor with empty unknown bytes; the static block fills the
         * defaults.
         */
        private RequestUpdatePushToken(boolean noInit) { this.unknownFields =  ByteString.EMPTY; }
        
        private static final RequestUpdatePushToken defaultInstance;
        public static RequestUpdatePushToken getDefaultInstance() {
            return defaultInstance;
        }
        
        @Override
        public RequestUpdatePushToken getDefaultInstanceForType() {
            return defaultInstance;
        }
        
        private final ByteString unknownFields;
        private RequestUpdatePushToken(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            initFields();
            ByteString.Output unknownFields =
                    ByteString.newOutput();
            CodedOutputStream unknownFieldsCodedOutput =
                    CodedOutputStream.newInstance(
                            unknownFields);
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
                        // Field 1 head; a repeated occurrence is merged onto the first rather than
                        // replacing it.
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
                        // Tags 16 and 24 are fields 2 and 3 as varints; act and pushType keep the
                        // last value read when repeated.
                        case 16: {
                            bitField0_ |= 0x00000002;
                            act_ = input.readInt32();
                            break;
                        }
                        case 24: {
                            bitField0_ |= 0x00000004;
                            pushType_ = input.readInt32();
                            break;
                        }
                        // Tags 34 and 42 carry token and model as raw bytes; decoding waits for
                        // getToken and getModel.
                        case 34: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000008;
                            token_ = bs;
                            break;
                        }
                        case 42: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000010;
                            model_ = bs;
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                try {
                    unknownFieldsCodedOutput.flush();
                } catch (IOException e) {
                    // ignored; the unknown fields collected so far are kept
                } finally {
                    this.unknownFields = unknownFields.toByteString();
                }
                makeExtensionsImmutable();
            }
        }
        public static Parser<RequestUpdatePushToken> PARSER =
                new com.google.protobuf.AbstractParser() {
                    @Override
                    public RequestUpdatePushToken parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new RequestUpdatePushToken(input, extensionRegistry);
                    }
                };
        
        @Override
        public Parser<RequestUpdatePushToken> getParserForType() {
            return PARSER;
        }
        
        /**
         * Bits: 0x01 head, 0x02 act, 0x04 pushType, 0x08 token, 0x10 model.
         */
        private int bitField0_;
        public static final int HEAD_FIELD_NUMBER = 1;
        private LZModelsPtlbuf.head head_;
        
        public boolean hasHead() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        
        public LZModelsPtlbuf.head getHead() {
            return head_;
        }
        
        public static final int ACT_FIELD_NUMBER = 2;
        private int act_;
        
        public boolean hasAct() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        
        public int getAct() {
            // Returns 0 when act is absent; only hasAct tells a real 0 from a missing value.
            return act_;
        }
        
        public static final int PUSHTYPE_FIELD_NUMBER = 3;
        private int pushType_;
        
        public boolean hasPushType() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }
        
        public int getPushType() {
            return pushType_;
        }
        
        public static final int TOKEN_FIELD_NUMBER = 4;
        private Object token_;
        
        public boolean hasToken() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }
        
        /**
         * Decodes token lazily; the String replaces the bytes only when they are valid UTF-8.
         */
        public String getToken() {
            Object ref = token_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    token_ = s;
                }
                return s;
            }
        }
        
        public ByteString getTokenBytes() {
            Object ref = token_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8((String) ref);
                token_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }
        
        public static final int MODEL_FIELD_NUMBER = 5;
        private Object model_;
        
        public boolean hasModel() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }
        
        /**
         * Same lazy decode for model; the empty default needs no decoding.
         */
        public String getModel() {
            Object ref = model_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    model_ = s;
                }
                return s;
            }
        }
        
        public ByteString getModelBytes() {
            Object ref = model_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8((String) ref);
                model_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }
        
        /**
         * Integers default to 0, strings to "" and head to the default instance.
         */
        private void initFields() {
            head_ = LZModelsPtlbuf.head.getDefaultInstance();
            act_ = 0;
            pushType_ = 0;
            token_ = "";
            model_ = "";
        }
        private byte memoizedIsInitialized = -1;
        
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1)
                return true;
            if (isInitialized == 0)
                return false;
    
            memoizedIsInitialized = 1;
            return true;
        }
        
        /**
         * Writes fields 1 to 5 in order, each only if its bit is set, then the unknown bytes.
         */
        public void writeTo(CodedOutputStream output)
                throws IOException {
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeMessage(1, head_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeInt32(2, act_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeInt32(3, pushType_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeBytes(4, getTokenBytes());
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeBytes(5, getModelBytes());
            }
            output.writeRawBytes(unknownFields);
        }
        
        private int memoizedSerializedSize = -1;
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;
            
            // Example: no head, act 1, pushType 2, token "t": 2 + 2 + (1 + 1 + 1) = 7 bytes, plus
            // any unknown bytes.
            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeMessageSize(1, head_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeInt32Size(2, act_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeInt32Size(3, pushType_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream
                        .computeBytesSize(4, getTokenBytes());
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += CodedOutputStream
                        .computeBytesSize(5, getModelBytes());
            }
            size += unknownFields.size();
            memoizedSerializedSize = size;
            return size;
        }
        
        private static final long serialVersionUID = 0L;
        @Override
        protected Object writeReplace()
                throws ObjectStreamException {
            return super.writeReplace();
        }
        
        public static RequestUpdatePushToken parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static RequestUpdatePushToken parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static RequestUpdatePushToken parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static RequestUpdatePushToken parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static RequestUpdatePushToken parseFrom(InputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }
        public static RequestUpdatePushToken parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }
        public static RequestUpdatePushToken parseDelimitedFrom(InputStream input)
                throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }
        public static RequestUpdatePushToken parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }
        public static RequestUpdatePushToken parseFrom(
                CodedInputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }
        public static RequestUpdatePushToken parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }
        
        public static RequestUpdatePushTokenBuilder newBuilder() {
            return RequestUpdatePushTokenBuilder.create();
        }
        
        @Override
        public RequestUpdatePushTokenBuilder newBuilderForType() {
            return newBuilder();
        }
        
        public static RequestUpdatePushTokenBuilder newBuilder(RequestUpdatePushToken prototype) {
            return newBuilder().mergeFrom(prototype);
        }
        
        @Override
        public RequestUpdatePushTokenBuilder toBuilder() {
            return newBuilder(this);
        }
        
        static {
            // Default request with all bits clear.
            defaultInstance = new RequestUpdatePushToken(true);
            defaultInstance.initFields();
        }
    
        /**
         * Builder for the request; int fields have plain setters, string fields null-rejecting
         * setters.
         */
        public static final class RequestUpdatePushTokenBuilder extends
                GeneratedMessageLite.Builder
                implements
                        RequestUpdatePushTokenOrBuilder {
            // Construct using RequestUpdatePushToken.newBuilder()
            private RequestUpdatePushTokenBuilder() {
                maybeForceBuilderInitialization();
            }
            
            private void maybeForceBuilderInitialization() {
            }
            
            private static RequestUpdatePushTokenBuilder create() {
                return new RequestUpdatePushTokenBuilder();
            }
            
            /**
             * Resets all five fields and clears all five bits, after the superclass reset.
             */
            public RequestUpdatePushTokenBuilder clear() {
                super.clear();
                head_ = LZModelsPtlbuf.head.getDefaultInstance();
                bitField0_ = (bitField0_ & ~0x00000001);
                act_ = 0;
                bitField0_ = (bitField0_ & ~0x00000002);
                pushType_ = 0;
                bitField0_ = (bitField0_ & ~0x00000004);
                token_ = "";
                bitField0_ = (bitField0_ & ~0x00000008);
                model_ = "";
                bitField0_ = (bitField0_ & ~0x00000010);
                return this;
            }
            
            public RequestUpdatePushTokenBuilder clone_3() {
                return create().mergeFrom(buildPartial());
            }
            
            @Override
            public RequestUpdatePushToken getDefaultInstanceForType() {
                return RequestUpdatePushToken.getDefaultInstance();
            }
            
            @Override
            public RequestUpdatePushToken build() {
                RequestUpdatePushToken result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }
            
            @Override
            public RequestUpdatePushToken buildPartial() {
                // Copies all five values and carries the bits over unchanged.
                RequestUpdatePushToken result = new RequestUpdatePushToken(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.head_ = head_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.act_ = act_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.pushType_ = pushType_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.token_ = token_;
                if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                    to_bitField0_ |= 0x00000010;
                }
                result.model_ = model_;
                result.bitField0_ = to_bitField0_;
                return result;
            }
            
            /**
             * act and pushType go through their setters, token and model are copied as raw
             * holders, and head is merged; fields unset in other leave this builder's values
             * alone.
             */
            public RequestUpdatePushTokenBuilder mergeFrom(RequestUpdatePushToken other) {
                if (other == RequestUpdatePushToken.getDefaultInstance())
                    return this;
                if (other.hasHead()) {
                    mergeHead(other.getHead());
                }
                if (other.hasAct()) {
                    setAct(other.getAct());
                }
                if (other.hasPushType()) {
                    setPushType(other.getPushType());
                }
                if (other.hasToken()) {
                    bitField0_ |= 0x00000008;
                    token_ = other.token_;
                    
                }
                if (other.hasModel()) {
                    bitField0_ |= 0x00000010;
                    model_ = other.model_;
                    
                }
                this.setUnknownFields(this.getUnknownFields()
                        .concat(other.unknownFields));
                return this;
            }
            
            @Override
            public final boolean isInitialized() {
                return true;
            }
            
            @Override
            public RequestUpdatePushTokenBuilder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                RequestUpdatePushToken parsedMessage = null;
                try {
                    // A partial parse result is merged in the finally block even when the parse
                    // fails.
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (RequestUpdatePushToken) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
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
            
            public RequestUpdatePushTokenBuilder setHead(LZModelsPtlbuf.head value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                head_ = value;
                
                bitField0_ |= 0x00000001;
                return this;
            }
            
            /**
             * Merges into a non-default existing head, otherwise adopts value; the bit is set
             * either way.
             */
            public RequestUpdatePushTokenBuilder mergeHead(LZModelsPtlbuf.head value) {
                if (((bitField0_ & 0x00000001) == 0x00000001) &&
                        head_ != LZModelsPtlbuf.head.getDefaultInstance()) {
                    head_ =
                            LZModelsPtlbuf.head.newBuilder(head_).mergeFrom(value)
                                    .buildPartial();
                } else {
                    head_ = value;
                }
                
                bitField0_ |= 0x00000001;
                return this;
            }
            
            private int act_;
            
            public boolean hasAct() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }
            
            public int getAct() {
                return act_;
            }
            
            /**
             * Any int is accepted; the bit is set even for 0, so an explicit 0 is written.
             */
            public RequestUpdatePushTokenBuilder setAct(int value) {
                bitField0_ |= 0x00000002;
                act_ = value;
                
                return this;
            }
            
            private int pushType_;
            
            public boolean hasPushType() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }
            
            public int getPushType() {
                return pushType_;
            }
            
            /**
             * Sets pushType and its bit 0x04; no range check is done.
             */
            public RequestUpdatePushTokenBuilder setPushType(int value) {
                bitField0_ |= 0x00000004;
                pushType_ = value;
                
                return this;
            }
            
            private Object token_ = "";
            
            public boolean hasToken() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }
            
            public String getToken() {
                Object ref = token_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        token_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }
            
            public ByteString getTokenBytes() {
                Object ref = token_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8((String) ref);
                    token_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            
            /**
             * Stores token as a String; null throws before the bit is set.
             */
            public RequestUpdatePushTokenBuilder setToken(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000008;
                token_ = value;
                
                return this;
            }
            
            private Object model_ = "";
            
            public boolean hasModel() {
                return ((bitField0_ & 0x00000010) == 0x00000010);
            }
            
            public String getModel() {
                Object ref = model_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        model_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }
            
            public ByteString getModelBytes() {
                Object ref = model_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8((String) ref);
                    model_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            
            /**
             * Stores model as a String; the UTF-8 bytes are produced later by getModelBytes.
             */
            public RequestUpdatePushTokenBuilder setModel(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000010;
                model_ = value;
                
                return this;
            }
    
    
            @Override
            public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite lite) {
                return mergeFrom((RequestUpdatePushToken) lite);
            }
    
            @Override
            public GeneratedMessageLite.Builder clone() {
                return clone_3();
            }
    
    
    
    
    
        }
    }
    
    
    /**
     * Read-only view of the request's five fields, the strings both decoded and as bytes.
     */
    public interface RequestUpdatePushTokenOrBuilder
            extends MessageLiteOrBuilder {
        
        boolean hasHead();
        
        LZModelsPtlbuf.head getHead();
        
        boolean hasAct();
        
        int getAct();
        
        boolean hasPushType();
        
        int getPushType();
        
        boolean hasToken();
        
        String getToken();
        
        ByteString getTokenBytes();
        
        boolean hasModel();
        
        String getModel();
        
        ByteString getModelBytes();
    }
    

    
    /**
     * Response with rcode (field 1), a repeated animEffectPak list incs (field 2), a repeated
     * int64 list decs (field 3), strings performanceId and text (fields 4 and 5) and a bool abTest
     * (field 6). Repeated fields have no presence bit; an empty list stands for absence.
     */
    public static final class ResponseAnimEffectPaks extends
            GeneratedMessageLite implements
            ResponseAnimEffectPaksOrBuilder {
        // Use ResponseAnimEffectPaks.newBuilder() to construct.
        private ResponseAnimEffectPaks(GeneratedMessageLite.Builder builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }
        private ResponseAnimEffectPaks(boolean noInit) { this.unknownFields = ByteString.EMPTY; }
        
        private static final ResponseAnimEffectPaks defaultInstance;
        public static ResponseAnimEffectPaks getDefaultInstance() {
            return defaultInstance;
        }
        
        @Override
        public ResponseAnimEffectPaks getDefaultInstanceForType() {
            return defaultInstance;
        }
        
        private final ByteString unknownFields;
        private ResponseAnimEffectPaks(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            initFields();
            // Parse-local flags, separate from bitField0_: 0x02 means incs_ has been swapped for a
            // new ArrayList and 0x04 the same for decs_. Lists start as the immutable empty list
            // from initFields and are replaced only when the first element arrives.
            int mutable_bitField0_ = 0;
            ByteString.Output unknownFields =
                    ByteString.newOutput();
            CodedOutputStream unknownFieldsCodedOutput =
                    CodedOutputStream.newInstance(
                            unknownFields);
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
                        // Each tag-18 occurrence appends one animEffectPak, so elements keep their
                        // wire order; the list is created on the first one.
                        case 18: {
                            if (!((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
                                incs_ = new ArrayList<LZModelsPtlbuf.animEffectPak>();
                                mutable_bitField0_ |= 0x00000002;
                            }
                            incs_.add(input.readMessage(LZModelsPtlbuf.animEffectPak.PARSER, extensionRegistry));
                            break;
                        }
                        // Tag 24 is field 3 unpacked: one varint per tag, appended to decs_.
                        case 24: {
                            if (!((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
                                decs_ = new ArrayList<Long>();
                                mutable_bitField0_ |= 0x00000004;
                            }
                            decs_.add(input.readInt64());
                            break;
                        }
                        // Tag 26 is field 3 in packed form: a byte length, then back-to-back
                        // varints, with popLimit restoring the outer limit afterwards. Packed and
                        // unpacked entries may be mixed in one input and all land in decs_ in
                        // order. Example: bytes 26, 3, 1, 172, 2 give decs [1, 300].
                        case 26: {
                            // packed encoding: read values until the pushed limit is reached
                            int oldLimit = input.pushLimit(input.readRawVarint32());
                            // The list is created only when the packed run holds at least one
                            // byte, so a run of length 0 leaves decs_ as the shared empty list.
                            if (!((mutable_bitField0_ & 0x00000004) == 0x00000004) && input.getBytesUntilLimit() > 0) {
                                decs_ = new ArrayList<Long>();
                                mutable_bitField0_ |= 0x00000004;
                            }
                            while (input.getBytesUntilLimit() > 0) {
                                decs_.add(input.readInt64());
                            }
                            input.popLimit(oldLimit);
                            break;
                        }
                        // Presence bits skip the repeated fields, so field 4 takes bit 0x02 rather
                        // than a bit matching its number.
                        case 34: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000002;
                            performanceId_ = bs;
                            break;
                        }
                        case 42: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000004;
                            text_ = bs;
                            break;
                        }
                        // Tag 48 is field 6 as a varint read as a bool; any nonzero value reads as
                        // true.
                        case 48: {
                            bitField0_ |= 0x00000008;
                            abTest_ = input.readBool();
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Lists filled during the parse are wrapped as unmodifiable, even when parsing
                // fails, so callers of getIncsList or getDecsList cannot change a parsed message;
                // lists never filled remain the immutable empty list.
                if (((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
                    incs_ = Collections.unmodifiableList(incs_);
                }
                if (((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
                    decs_ = Collections.unmodifiableList(decs_);
                }
                try {
                    unknownFieldsCodedOutput.flush();
                } catch (IOException e) {
                    // ignored; the unknown fields collected so far are kept
                } finally {
                    this.unknownFields = unknownFields.toByteString();
                }
                makeExtensionsImmutable();
            }
        }
        public static Parser<ResponseAnimEffectPaks> PARSER =
                new com.google.protobuf.AbstractParser() {
                    @Override
                    public ResponseAnimEffectPaks parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new ResponseAnimEffectPaks(input, extensionRegistry);
                    }
                };
        
        @Override
        public Parser<ResponseAnimEffectPaks> getParserForType() {
            return PARSER;
        }
        
        /**
         * Message bits: 0x01 rcode, 0x02 performanceId, 0x04 text, 0x08 abTest; incs and decs have
         * none.
         */
        private int bitField0_;
        
        public static final int RCODE_FIELD_NUMBER = 1;
        private int rcode_;
        
        public boolean hasRcode() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        
        public int getRcode() {
            return rcode_;
        }
        
        public static final int INCS_FIELD_NUMBER = 2;
        private List<LZModelsPtlbuf.animEffectPak> incs_;
        
        /**
         * Returns the internal list itself; after parsing and after buildPartial it is always
         * unmodifiable, so callers cannot change the message through it.
         */
        public List<LZModelsPtlbuf.animEffectPak> getIncsList() {
            return incs_;
        }
        
        /**
         * Same list seen through the OrBuilder element type; no copy is made.
         */
        public List<? extends LZModelsPtlbuf.animEffectPakOrBuilder>
        getIncsOrBuilderList() {
            return incs_;
        }
        
        public int getIncsCount() {
            return incs_.size();
        }
        
        /**
         * Throws IndexOutOfBoundsException for an index outside 0 to getIncsCount() - 1.
         */
        public LZModelsPtlbuf.animEffectPak getIncs(int index) {
            return incs_.get(index);
        }
        
        public LZModelsPtlbuf.animEffectPakOrBuilder getIncsOrBuilder(
                int index) {
            return incs_.get(index);
        }
        
        public static final int DECS_FIELD_NUMBER = 3;
        private List<Long> decs_;
        
        public List<Long>
        getDecsList() {
            return decs_;
        }
        
        public int getDecsCount() {
            return decs_.size();
        }
        
        /**
         * Unboxes the stored Long; every element comes from readInt64 or from another message's
         * list, so no null is stored.
         */
        public long getDecs(int index) {
            return decs_.get(index);
        }
        
        public static final int PERFORMANCEID_FIELD_NUMBER = 4;
        private Object performanceId_;
        
        public boolean hasPerformanceId() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        
        public String getPerformanceId() {
            Object ref = performanceId_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    performanceId_ = s;
                }
                return s;
            }
        }
        
        public ByteString getPerformanceIdBytes() {
            Object ref = performanceId_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8((String) ref);
                performanceId_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }
        
        public static final int TEXT_FIELD_NUMBER = 5;
        private Object text_;
        
        public boolean hasText() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }
        
        public String getText() {
            Object ref = text_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    text_ = s;
                }
                return s;
            }
        }
        
        public ByteString getTextBytes() {
            Object ref = text_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8((String) ref);
                text_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }
        
        public static final int ABTEST_FIELD_NUMBER = 6;
        private boolean abTest_;
        
        public boolean hasAbTest() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }
        
        public boolean getAbTest() {
            return abTest_;
        }
        
        /**
         * Both lists start as Collections.emptyList(), an immutable shared list; the parser
         * replaces it before the first add, since adding to it would throw.
         */
        private void initFields() {
            rcode_ = 0;
            incs_ = Collections.emptyList();
            decs_ = Collections.emptyList();
            performanceId_ = "";
            text_ = "";
            abTest_ = false;
        }
        private byte memoizedIsInitialized = -1;
        
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1)
                return true;
            if (isInitialized == 0)
                return false;
    
            memoizedIsInitialized = 1;
            return true;
        }
        
        /**
         * Writes incs as one tag-2 message per element and decs as one tag-24 varint per element,
         * unpacked even if they arrived packed; the other fields follow their presence bits.
         */
        public void writeTo(CodedOutputStream output)
                throws IOException {
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeInt32(1, rcode_);
            }
            for (int i = 0; i < incs_.size(); i++) {
                output.writeMessage(2, incs_.get(i));
            }
            for (int i = 0; i < decs_.size(); i++) {
                output.writeInt64(3, decs_.get(i).longValue());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeBytes(4, getPerformanceIdBytes());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeBytes(5, getTextBytes());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeBool(6, abTest_);
            }
            output.writeRawBytes(unknownFields);
        }
        
        private int memoizedSerializedSize = -1;
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;
            
            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeInt32Size(1, rcode_);
            }
            // Each incs element costs its tag, its length varint and its own size.
            for (int i = 0; i < incs_.size(); i++) {
                size += CodedOutputStream
                        .computeMessageSize(2, incs_.get(i));
            }
            {
                // decs size is the varint bytes of every value plus one tag byte per element,
                // since tag 24 fits in one byte. Example: decs [1, 300] gives dataSize 1 + 2 = 3,
                // plus 2 tag bytes, so 5.
                int dataSize = 0;
                for (int i = 0; i < decs_.size(); i++) {
                    dataSize += CodedOutputStream
                            .computeInt64SizeNoTag(decs_.get(i).longValue());
                }
                size += dataSize;
                // getDecsList() returns decs_ itself here, so this adds one byte per element for
                // the tags.
                size += 1 * getDecsList().size();
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeBytesSize(4, getPerformanceIdBytes());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeBytesSize(5, getTextBytes());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                // A present abTest costs 2 bytes, its tag plus a one-byte value, whether true or
                // false.
                size += CodedOutputStream
                        .computeBoolSize(6, abTest_);
            }
            size += unknownFields.size();
            memoizedSerializedSize = size;
            return size;
        }
        
        private static final long serialVersionUID = 0L;
        @Override
        protected Object writeReplace()
                throws ObjectStreamException {
            return super.writeReplace();
        }
        
        public static ResponseAnimEffectPaks parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static ResponseAnimEffectPaks parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static ResponseAnimEffectPaks parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static ResponseAnimEffectPaks parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static ResponseAnimEffectPaks parseFrom(InputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }
        public static ResponseAnimEffectPaks parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }
        public static ResponseAnimEffectPaks parseDelimitedFrom(InputStream input)
                throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }
        public static ResponseAnimEffectPaks parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }
        public static ResponseAnimEffectPaks parseFrom(
                CodedInputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }
        public static ResponseAnimEffectPaks parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }
        
        public static ResponseAnimEffectPaksBuilder newBuilder() {
            return ResponseAnimEffectPaksBuilder.create();
        }
        
        @Override
        public ResponseAnimEffectPaksBuilder newBuilderForType() {
            return newBuilder();
        }
        
        public static ResponseAnimEffectPaksBuilder newBuilder(ResponseAnimEffectPaks prototype) {
            return newBuilder().mergeFrom(prototype);
        }
        
        @Override
        public ResponseAnimEffectPaksBuilder toBuilder() {
            return newBuilder(this);
        }
        
        static {
            // Default instance: rcode 0, both lists empty, both strings "" and abTest false, with
            // no bits set.
            defaultInstance = new ResponseAnimEffectPaks(true);
            defaultInstance.initFields();
        }
    
        /**
         * Builder whose bitField0_ differs from the message's: 0x01 rcode, 0x02 and 0x04 mean
         * incs_ and decs_ are ArrayLists this builder owns rather than marking presence, and 0x08,
         * 0x10, 0x20 mark performanceId, text and abTest. buildPartial maps the last three to the
         * message's 0x02, 0x04 and 0x08.
         */
        public static final class ResponseAnimEffectPaksBuilder extends
                GeneratedMessageLite.Builder
                implements
                        ResponseAnimEffectPaksOrBuilder {
            // Construct using ResponseAnimEffectPaks.newBuilder()
            private ResponseAnimEffectPaksBuilder() {
                maybeForceBuilderInitialization();
            }
            
            private void maybeForceBuilderInitialization() {
            }
            
            private static ResponseAnimEffectPaksBuilder create() {
                return new ResponseAnimEffectPaksBuilder();
            }
            
            /**
             * Clearing bits 0x02 and 0x04 also gives up ownership of the lists, so the next change
             * copies the shared empty list first.
             */
            public ResponseAnimEffectPaksBuilder clear() {
                super.clear();
                rcode_ = 0;
                bitField0_ = (bitField0_ & ~0x00000001);
                incs_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000002);
                decs_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000004);
                performanceId_ = "";
                bitField0_ = (bitField0_ & ~0x00000008);
                text_ = "";
                bitField0_ = (bitField0_ & ~0x00000010);
                abTest_ = false;
                bitField0_ = (bitField0_ & ~0x00000020);
                return this;
            }
            
            /**
             * The copy shares the built message's unmodifiable lists, which are copied before
             * either builder next changes them.
             */
            public ResponseAnimEffectPaksBuilder clone_3() {
                return create().mergeFrom(buildPartial());
            }
            
            @Override
            public ResponseAnimEffectPaks getDefaultInstanceForType() {
                return ResponseAnimEffectPaks.getDefaultInstance();
            }
            
            @Override
            public ResponseAnimEffectPaks build() {
                ResponseAnimEffectPaks result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }
            
            @Override
            public ResponseAnimEffectPaks buildPartial() {
                // Example of the bit mapping below: builder bits 0x01 | 0x10 (rcode and text)
                // become message bits 0x01 | 0x04.
                ResponseAnimEffectPaks result = new ResponseAnimEffectPaks(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.rcode_ = rcode_;
                // An owned ArrayList is wrapped as unmodifiable and ownership is dropped before
                // the message gets it, so a later change through this builder copies first instead
                // of altering the built message.
                if (((bitField0_ & 0x00000002) == 0x00000002)) {
                    incs_ = Collections.unmodifiableList(incs_);
                    bitField0_ = (bitField0_ & ~0x00000002);
                }
                result.incs_ = incs_;
                // decs_ gets the same wrap-and-release step as incs_.
                if (((bitField0_ & 0x00000004) == 0x00000004)) {
                    decs_ = Collections.unmodifiableList(decs_);
                    bitField0_ = (bitField0_ & ~0x00000004);
                }
                result.decs_ = decs_;
                // Builder bit 0x08 becomes message bit 0x02 here; 0x10 and 0x20 are moved down the
                // same way below.
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.performanceId_ = performanceId_;
                if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.text_ = text_;
                if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.abTest_ = abTest_;
                result.bitField0_ = to_bitField0_;
                return result;
            }
            
            /**
             * Lists are concatenated, this builder's elements first. With an empty own list, the
             * builder adopts other's unmodifiable list and marks it as not owned; otherwise it
             * takes ownership and appends. Example: incs [a] merged with other's [b, c] gives [a,
             * b, c].
             */
            public ResponseAnimEffectPaksBuilder mergeFrom(ResponseAnimEffectPaks other) {
                if (other == ResponseAnimEffectPaks.getDefaultInstance())
                    return this;
                if (other.hasRcode()) {
                    setRcode(other.getRcode());
                }
                if (!other.incs_.isEmpty()) {
                    if (incs_.isEmpty()) {
                        incs_ = other.incs_;
                        bitField0_ = (bitField0_ & ~0x00000002);
                    } else {
                        ensureIncsMutable();
                        incs_.addAll(other.incs_);
                    }
                    
                }
                if (!other.decs_.isEmpty()) {
                    if (decs_.isEmpty()) {
                        decs_ = other.decs_;
                        bitField0_ = (bitField0_ & ~0x00000004);
                    } else {
                        ensureDecsMutable();
                        decs_.addAll(other.decs_);
                    }
                    
                }
                // Strings copy the raw holder and set the builder's bits 0x08 and 0x10, not the
                // message's numbering.
                if (other.hasPerformanceId()) {
                    bitField0_ |= 0x00000008;
                    performanceId_ = other.performanceId_;
                    
                }
                if (other.hasText()) {
                    bitField0_ |= 0x00000010;
                    text_ = other.text_;
                    
                }
                // A present abTest is copied through setAbTest, so even false marks it as set.
                if (other.hasAbTest()) {
                    setAbTest(other.getAbTest());
                }
                this.setUnknownFields(this.getUnknownFields()
                        .concat(other.unknownFields));
                return this;
            }
            
            @Override
            public final boolean isInitialized() {
                return true;
            }
            
            @Override
            public ResponseAnimEffectPaksBuilder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                ResponseAnimEffectPaks parsedMessage = null;
                try {
                    // A parse error still merges the partly read message, including list elements
                    // already read, before rethrowing.
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (ResponseAnimEffectPaks) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }
            private int bitField0_;
            
            private int rcode_;
            
            public boolean hasRcode() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }
            
            public int getRcode() {
                return rcode_;
            }
            
            public ResponseAnimEffectPaksBuilder setRcode(int value) {
                bitField0_ |= 0x00000001;
                rcode_ = value;
                
                return this;
            }
            
            private List<LZModelsPtlbuf.animEffectPak> incs_ =
                    Collections.emptyList();
            
            /**
             * Copy on write: the first change after sharing copies the current list into a new
             * ArrayList and sets the ownership bit; later changes reuse that list.
             */
            private void ensureIncsMutable() {
                if (!((bitField0_ & 0x00000002) == 0x00000002)) {
                    incs_ = new ArrayList<LZModelsPtlbuf.animEffectPak>(incs_);
                    bitField0_ |= 0x00000002;
                }
            }
            
            public List<LZModelsPtlbuf.animEffectPak> getIncsList() {
                // Wraps the list in an unmodifiable view so callers cannot edit the builder's list
                // directly.
                return Collections.unmodifiableList(incs_);
            }
            
            public int getIncsCount() {
                return incs_.size();
            }
            
            public LZModelsPtlbuf.animEffectPak getIncs(int index) {
                return incs_.get(index);
            }
            
            private List<Long> decs_ = Collections.emptyList();
            
            /**
             * Same copy-on-write step for decs_, using ownership bit 0x04.
             */
            private void ensureDecsMutable() {
                if (!((bitField0_ & 0x00000004) == 0x00000004)) {
                    decs_ = new ArrayList<Long>(decs_);
                    bitField0_ |= 0x00000004;
                }
            }
            
            public List<Long>
            getDecsList() {
                return Collections.unmodifiableList(decs_);
            }
            
            public int getDecsCount() {
                return decs_.size();
            }
            
            public long getDecs(int index) {
                return decs_.get(index);
            }
            
            private Object performanceId_ = "";
            
            public boolean hasPerformanceId() {
                // Reads builder bit 0x08, which buildPartial turns into message bit 0x02.
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }
            
            public String getPerformanceId() {
                Object ref = performanceId_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        performanceId_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }
            
            public ByteString getPerformanceIdBytes() {
                Object ref = performanceId_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8((String) ref);
                    performanceId_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            
            private Object text_ = "";
            
            public boolean hasText() {
                // Reads builder bit 0x10, which buildPartial turns into message bit 0x04.
                return ((bitField0_ & 0x00000010) == 0x00000010);
            }
            
            public String getText() {
                Object ref = text_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        text_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }
            
            public ByteString getTextBytes() {
                Object ref = text_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8((String) ref);
                    text_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            
            /**
             * Drops text's presence bit and resets it to the default instance's text, which is "".
             */
            public ResponseAnimEffectPaksBuilder clearText() {
                bitField0_ = (bitField0_ & ~0x00000010);
                text_ = ResponseAnimEffectPaks.getDefaultInstance().getText();
                
                return this;
            }
            
            private boolean abTest_;
            
            public boolean hasAbTest() {
                // Reads builder bit 0x20, which buildPartial turns into message bit 0x08.
                return ((bitField0_ & 0x00000020) == 0x00000020);
            }
            
            public boolean getAbTest() {
                return abTest_;
            }
            
            /**
             * false still counts as set and is written as field 6 with the value 0.
             */
            public ResponseAnimEffectPaksBuilder setAbTest(boolean value) {
                bitField0_ |= 0x00000020;
                abTest_ = value;
                
                return this;
            }
    
    
            @Override
            public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite lite) {
                return mergeFrom((ResponseAnimEffectPaks) lite);
            }
    
            @Override
            public GeneratedMessageLite.Builder clone() {
                return clone_3();
            }
    
    
    
    
    
        }
    }
    
    
    /**
     * Read-only view of the response; list accessors return lists the caller must not change.
     */
    public interface ResponseAnimEffectPaksOrBuilder
            extends MessageLiteOrBuilder {
        
        boolean hasRcode();
        
        int getRcode();
        
        List<LZModelsPtlbuf.animEffectPak>
        getIncsList();
        
        LZModelsPtlbuf.animEffectPak getIncs(int index);
        
        int getIncsCount();
        
        List<Long> getDecsList();
        
        int getDecsCount();
        
        long getDecs(int index);
        
        boolean hasPerformanceId();
        
        String getPerformanceId();
        
        ByteString getPerformanceIdBytes();
        
        boolean hasText();
        
        String getText();
        
        ByteString getTextBytes();
        
        boolean hasAbTest();
        
        boolean getAbTest();
    }
    

    
    /**
     * Request with a head (field 1) and a UTF-8 string performanceId (field 2), the string stored
     * lazily as String or ByteString.
     */
    public static final class RequestAnimEffectPaks extends
            GeneratedMessageLite implements
            RequestAnimEffectPaksOrBuilder {
        // Use RequestAnimEffectPaks.newBuilder() to construct.
        private RequestAnimEffectPaks(GeneratedMessageLite.Builder builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }
        private RequestAnimEffectPaks(boolean noInit) { this.unknownFields = ByteString.EMPTY; }
        
        private static final RequestAnimEffectPaks defaultInstance;
        public static RequestAnimEffectPaks getDefaultInstance() {
            return defaultInstance;
        }
        
        @Override
        public RequestAnimEffectPaks getDefaultInstanceForType() {
            return defaultInstance;
        }
        
        private final ByteString unknownFields;
        private RequestAnimEffectPaks(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            initFields();
            ByteString.Output unknownFields =
                    ByteString.newOutput();
            CodedOutputStream unknownFieldsCodedOutput =
                    CodedOutputStream.newInstance(
                            unknownFields);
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
                        // Field 1 head; a second occurrence is merged onto the first.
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
                        // Tag 18 stores performanceId as raw bytes; decoding is left to
                        // getPerformanceId.
                        case 18: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000002;
                            performanceId_ = bs;
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                try {
                    unknownFieldsCodedOutput.flush();
                } catch (IOException e) {
                    // ignored; the unknown fields collected so far are kept
                } finally {
                    this.unknownFields = unknownFields.toByteString();
                }
                makeExtensionsImmutable();
            }
        }
        public static Parser<RequestAnimEffectPaks> PARSER =
                new com.google.protobuf.AbstractParser() {
                    @Override
                    public RequestAnimEffectPaks parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new RequestAnimEffectPaks(input, extensionRegistry);
                    }
                };
        
        @Override
        public Parser<RequestAnimEffectPaks> getParserForType() {
            return PARSER;
        }
        
        /**
         * Bits: 0x01 head, 0x02 performanceId.
         */
        private int bitField0_;
        public static final int HEAD_FIELD_NUMBER = 1;
        private LZModelsPtlbuf.head head_;
        
        public boolean hasHead() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        
        public LZModelsPtlbuf.head getHead() {
            return head_;
        }
        
        public static final int PERFORMANCEID_FIELD_NUMBER = 2;
        private Object performanceId_;
        
        public boolean hasPerformanceId() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        
        /**
         * Caches the decoded String only when the stored bytes are valid UTF-8.
         */
        public String getPerformanceId() {
            Object ref = performanceId_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    performanceId_ = s;
                }
                return s;
            }
        }
        
        public ByteString getPerformanceIdBytes() {
            Object ref = performanceId_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8((String) ref);
                performanceId_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }
        
        /**
         * head defaults to its default instance and performanceId to "".
         */
        private void initFields() {
            head_ = LZModelsPtlbuf.head.getDefaultInstance();
            performanceId_ = "";
        }
        private byte memoizedIsInitialized = -1;
        
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1)
                return true;
            if (isInitialized == 0)
                return false;
    
            memoizedIsInitialized = 1;
            return true;
        }
        
        /**
         * Writes head, then performanceId, then the unknown bytes.
         */
        public void writeTo(CodedOutputStream output)
                throws IOException {
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeMessage(1, head_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeBytes(2, getPerformanceIdBytes());
            }
            output.writeRawBytes(unknownFields);
        }
        
        private int memoizedSerializedSize = -1;
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;
            
            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeMessageSize(1, head_);
            }
            // Example: a 10-character ASCII performanceId and no head cost 1 + 1 + 10 = 12 bytes.
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeBytesSize(2, getPerformanceIdBytes());
            }
            size += unknownFields.size();
            memoizedSerializedSize = size;
            return size;
        }
        
        private static final long serialVersionUID = 0L;
        @Override
        protected Object writeReplace()
                throws ObjectStreamException {
            return super.writeReplace();
        }
        
        public static RequestAnimEffectPaks parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static RequestAnimEffectPaks parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static RequestAnimEffectPaks parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static RequestAnimEffectPaks parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static RequestAnimEffectPaks parseFrom(InputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }
        public static RequestAnimEffectPaks parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }
        public static RequestAnimEffectPaks parseDelimitedFrom(InputStream input)
                throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }
        public static RequestAnimEffectPaks parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }
        public static RequestAnimEffectPaks parseFrom(
                CodedInputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }
        public static RequestAnimEffectPaks parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }
        
        public static RequestAnimEffectPaksBuilder newBuilder() {
            return RequestAnimEffectPaksBuilder.create();
        }
        
        @Override
        public RequestAnimEffectPaksBuilder newBuilderForType() {
            return newBuilder();
        }
        
        public static RequestAnimEffectPaksBuilder newBuilder(RequestAnimEffectPaks prototype) {
            return newBuilder().mergeFrom(prototype);
        }
        
        @Override
        public RequestAnimEffectPaksBuilder toBuilder() {
            return newBuilder(this);
        }
        
        static {
            // Default request with both bits clear.
            defaultInstance = new RequestAnimEffectPaks(true);
            defaultInstance.initFields();
        }
    
        /**
         * Builder for the request; head can be set or merged, performanceId only set.
         */
        public static final class RequestAnimEffectPaksBuilder extends
                GeneratedMessageLite.Builder
                implements
                        RequestAnimEffectPaksOrBuilder {
            // Construct using RequestAnimEffectPaks.newBuilder()
            private RequestAnimEffectPaksBuilder() {
                maybeForceBuilderInitialization();
            }
            
            private void maybeForceBuilderInitialization() {
            }
            
            private static RequestAnimEffectPaksBuilder create() {
                return new RequestAnimEffectPaksBuilder();
            }
            
            /**
             * Resets head and performanceId and clears both bits, after the superclass reset.
             */
            public RequestAnimEffectPaksBuilder clear() {
                super.clear();
                head_ = LZModelsPtlbuf.head.getDefaultInstance();
                bitField0_ = (bitField0_ & ~0x00000001);
                performanceId_ = "";
                bitField0_ = (bitField0_ & ~0x00000002);
                return this;
            }
            
            public RequestAnimEffectPaksBuilder clone_3() {
                return create().mergeFrom(buildPartial());
            }
            
            @Override
            public RequestAnimEffectPaks getDefaultInstanceForType() {
                return RequestAnimEffectPaks.getDefaultInstance();
            }
            
            @Override
            public RequestAnimEffectPaks build() {
                RequestAnimEffectPaks result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }
            
            @Override
            public RequestAnimEffectPaks buildPartial() {
                // Copies head, performanceId and the two bits into a new message.
                RequestAnimEffectPaks result = new RequestAnimEffectPaks(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.head_ = head_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.performanceId_ = performanceId_;
                result.bitField0_ = to_bitField0_;
                return result;
            }
            
            /**
             * performanceId is copied as the raw holder, head through mergeHead.
             */
            public RequestAnimEffectPaksBuilder mergeFrom(RequestAnimEffectPaks other) {
                if (other == RequestAnimEffectPaks.getDefaultInstance())
                    return this;
                if (other.hasHead()) {
                    mergeHead(other.getHead());
                }
                if (other.hasPerformanceId()) {
                    bitField0_ |= 0x00000002;
                    performanceId_ = other.performanceId_;
                    
                }
                this.setUnknownFields(this.getUnknownFields()
                        .concat(other.unknownFields));
                return this;
            }
            
            @Override
            public final boolean isInitialized() {
                return true;
            }
            
            @Override
            public RequestAnimEffectPaksBuilder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                RequestAnimEffectPaks parsedMessage = null;
                try {
                    // The partly parsed message is merged even when parsing throws.
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (RequestAnimEffectPaks) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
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
            
            public RequestAnimEffectPaksBuilder setHead(LZModelsPtlbuf.head value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                head_ = value;
                
                bitField0_ |= 0x00000001;
                return this;
            }
            
            /**
             * Merges into a non-default existing head, otherwise adopts value; the bit is set
             * either way.
             */
            public RequestAnimEffectPaksBuilder mergeHead(LZModelsPtlbuf.head value) {
                if (((bitField0_ & 0x00000001) == 0x00000001) &&
                        head_ != LZModelsPtlbuf.head.getDefaultInstance()) {
                    head_ =
                            LZModelsPtlbuf.head.newBuilder(head_).mergeFrom(value)
                                    .buildPartial();
                } else {
                    head_ = value;
                }
                
                bitField0_ |= 0x00000001;
                return this;
            }
            
            private Object performanceId_ = "";
            
            public boolean hasPerformanceId() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }
            
            public String getPerformanceId() {
                Object ref = performanceId_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        performanceId_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }
            
            public ByteString getPerformanceIdBytes() {
                Object ref = performanceId_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8((String) ref);
                    performanceId_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            
            /**
             * Stores the String; null throws before the bit is set.
             */
            public RequestAnimEffectPaksBuilder setPerformanceId(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                performanceId_ = value;
                
                return this;
            }
    
    
            @Override
            public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite lite) {
                return mergeFrom((RequestAnimEffectPaks) lite);
            }
    
            @Override
            public GeneratedMessageLite.Builder clone() {
                return clone_3();
            }
    
    
    
    
    
        }
    }
    
    
    /**
     * Read-only view of head and performanceId, the latter decoded or as bytes.
     */
    public interface RequestAnimEffectPaksOrBuilder
            extends MessageLiteOrBuilder {
        
        boolean hasHead();
        
        LZModelsPtlbuf.head getHead();
        
        boolean hasPerformanceId();
        
        String getPerformanceId();
        
        ByteString getPerformanceIdBytes();
    }
    

    
    /**
     * Response with rcode (field 1) and rawData (field 2), the data kept as an opaque ByteString
     * and never decoded as text.
     */
    public static final class ResponseResultParse extends
            GeneratedMessageLite implements
            ResponseResultParseOrBuilder {
        // Use ResponseResultParse.newBuilder() to construct.
        private ResponseResultParse(GeneratedMessageLite.Builder builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }
        private ResponseResultParse(boolean noInit) { this.unknownFields = ByteString.EMPTY; }
        
        private static final ResponseResultParse defaultInstance;
        public static ResponseResultParse getDefaultInstance() {
            return defaultInstance;
        }
        
        @Override
        public ResponseResultParse getDefaultInstanceForType() {
            return defaultInstance;
        }
        
        private final ByteString unknownFields;
        private ResponseResultParse(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            initFields();
            ByteString.Output unknownFields =
                    ByteString.newOutput();
            CodedOutputStream unknownFieldsCodedOutput =
                    CodedOutputStream.newInstance(
                            unknownFields);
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
                        // rawData is stored straight from readBytes; unlike the string fields
                        // there is no String form to switch to.
                        case 18: {
                            bitField0_ |= 0x00000002;
                            rawData_ = input.readBytes();
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                try {
                    unknownFieldsCodedOutput.flush();
                } catch (IOException e) {
                    // ignored; the unknown fields collected so far are kept
                } finally {
                    this.unknownFields = unknownFields.toByteString();
                }
                makeExtensionsImmutable();
            }
        }
        public static Parser<ResponseResultParse> PARSER =
                new com.google.protobuf.AbstractParser() {
                    @Override
                    public ResponseResultParse parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new ResponseResultParse(input, extensionRegistry);
                    }
                };
        
        @Override
        public Parser<ResponseResultParse> getParserForType() {
            return PARSER;
        }
        
        /**
         * Bits: 0x01 rcode, 0x02 rawData.
         */
        private int bitField0_;
        
        public static final int RCODE_FIELD_NUMBER = 1;
        private int rcode_;
        
        public boolean hasRcode() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        
        public int getRcode() {
            return rcode_;
        }
        
        public static final int RAWDATA_FIELD_NUMBER = 2;
        /**
         * Plain ByteString defaulting to ByteString.EMPTY, so getRawData never returns null.
         */
        private ByteString rawData_;
        
        public boolean hasRawData() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        
        public ByteString getRawData() {
            return rawData_;
        }
        
        private void initFields() {
            rcode_ = 0;
            rawData_ = ByteString.EMPTY;
        }
        private byte memoizedIsInitialized = -1;
        
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1)
                return true;
            if (isInitialized == 0)
                return false;
    
            memoizedIsInitialized = 1;
            return true;
        }
        
        /**
         * Writes rcode, then rawData as-is, then the unknown bytes.
         */
        public void writeTo(CodedOutputStream output)
                throws IOException {
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeInt32(1, rcode_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeBytes(2, rawData_);
            }
            output.writeRawBytes(unknownFields);
        }
        
        private int memoizedSerializedSize = -1;
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;
            
            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeInt32Size(1, rcode_);
            }
            // Example: 1000 bytes of rawData cost 1 tag + 2 length bytes + 1000 = 1003.
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeBytesSize(2, rawData_);
            }
            size += unknownFields.size();
            memoizedSerializedSize = size;
            return size;
        }
        
        private static final long serialVersionUID = 0L;
        @Override
        protected Object writeReplace()
                throws ObjectStreamException {
            return super.writeReplace();
        }
        
        public static ResponseResultParse parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static ResponseResultParse parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static ResponseResultParse parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static ResponseResultParse parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static ResponseResultParse parseFrom(InputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }
        public static ResponseResultParse parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }
        public static ResponseResultParse parseDelimitedFrom(InputStream input)
                throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }
        public static ResponseResultParse parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }
        public static ResponseResultParse parseFrom(
                CodedInputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }
        public static ResponseResultParse parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }
        
        public static ResponseResultParseBuilder newBuilder() {
            return ResponseResultParseBuilder.create();
        }
        
        @Override
        public ResponseResultParseBuilder newBuilderForType() {
            return newBuilder();
        }
        
        public static ResponseResultParseBuilder newBuilder(ResponseResultParse prototype) {
            return newBuilder().mergeFrom(prototype);
        }
        
        @Override
        public ResponseResultParseBuilder toBuilder() {
            return newBuilder(this);
        }
        
        static {
            // Default instance with rcode 0 and empty rawData.
            defaultInstance = new ResponseResultParse(true);
            defaultInstance.initFields();
        }
    
        /**
         * Builder holding rcode and rawData with their two bits.
         */
        public static final class ResponseResultParseBuilder extends
                GeneratedMessageLite.Builder
                implements
                        ResponseResultParseOrBuilder {
            // Construct using ResponseResultParse.newBuilder()
            private ResponseResultParseBuilder() {
                maybeForceBuilderInitialization();
            }
            
            private void maybeForceBuilderInitialization() {
            }
            
            private static ResponseResultParseBuilder create() {
                return new ResponseResultParseBuilder();
            }
            
            /**
             * Resets rcode to 0 and rawData to ByteString.EMPTY and clears both bits.
             */
            public ResponseResultParseBuilder clear() {
                super.clear();
                rcode_ = 0;
                bitField0_ = (bitField0_ & ~0x00000001);
                rawData_ = ByteString.EMPTY;
                bitField0_ = (bitField0_ & ~0x00000002);
                return this;
            }
            
            public ResponseResultParseBuilder clone_3() {
                return create().mergeFrom(buildPartial());
            }
            
            @Override
            public ResponseResultParse getDefaultInstanceForType() {
                return ResponseResultParse.getDefaultInstance();
            }
            
            @Override
            public ResponseResultParse build() {
                ResponseResultParse result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }
            
            @Override
            public ResponseResultParse buildPartial() {
                // Passes the rawData reference on unchanged; ByteString cannot be modified, so the
                // message and builder can hold the same value.
                ResponseResultParse result = new ResponseResultParse(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.rcode_ = rcode_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.rawData_ = rawData_;
                result.bitField0_ = to_bitField0_;
                return result;
            }
            
            /**
             * A present rawData in other replaces this builder's rawData wholesale; the bytes are
             * not appended.
             */
            public ResponseResultParseBuilder mergeFrom(ResponseResultParse other) {
                if (other == ResponseResultParse.getDefaultInstance())
                    return this;
                if (other.hasRcode()) {
                    setRcode(other.getRcode());
                }
                if (other.hasRawData()) {
                    setRawData(other.getRawData());
                }
                this.setUnknownFields(this.getUnknownFields()
                        .concat(other.unknownFields));
                return this;
            }
            
            @Override
            public final boolean isInitialized() {
                return true;
            }
            
            @Override
            public ResponseResultParseBuilder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                ResponseResultParse parsedMessage = null;
                try {
                    // Partly parsed fields are merged before a parse error is rethrown.
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (ResponseResultParse) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }
            private int bitField0_;
            
            private int rcode_;
            
            public boolean hasRcode() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }
            
            public int getRcode() {
                return rcode_;
            }
            
            public ResponseResultParseBuilder setRcode(int value) {
                bitField0_ |= 0x00000001;
                rcode_ = value;
                
                return this;
            }
            
            private ByteString rawData_ = ByteString.EMPTY;
            
            public boolean hasRawData() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }
            
            public ByteString getRawData() {
                return rawData_;
            }
            
            /**
             * Rejects null; an empty ByteString is accepted and still marks rawData as set.
             */
            public ResponseResultParseBuilder setRawData(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                rawData_ = value;
                
                return this;
            }
    
    
            @Override
            public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite lite) {
                return mergeFrom((ResponseResultParse) lite);
            }
    
            @Override
            public GeneratedMessageLite.Builder clone() {
                return clone_3();
            }
    
    
    
    
    
        }
    }
    
    
    /**
     * Read-only view of rcode and the raw data bytes.
     */
    public interface ResponseResultParseOrBuilder
            extends MessageLiteOrBuilder {
        
        boolean hasRcode();
        
        int getRcode();
        
        boolean hasRawData();
        
        ByteString getRawData();
    }
    

    
    /**
     * Request with a head (field 1), a UTF-8 string exId (field 2) and opaque rawData bytes (field
     * 3).
     */
    public static final class RequestResultParse extends
            GeneratedMessageLite implements
            RequestResultParseOrBuilder {
        // Use RequestResultParse.newBuilder() to construct.
        private RequestResultParse(GeneratedMessageLite.Builder builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }
        private RequestResultParse(boolean noInit) { this.unknownFields = ByteString.EMPTY; }
        
        private static final RequestResultParse defaultInstance;
        public static RequestResultParse getDefaultInstance() {
            return defaultInstance;
        }
        
        @Override
        public RequestResultParse getDefaultInstanceForType() {
            return defaultInstance;
        }
        
        private final ByteString unknownFields;
        private RequestResultParse(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            initFields();
            ByteString.Output unknownFields =
                    ByteString.newOutput();
            CodedOutputStream unknownFieldsCodedOutput =
                    CodedOutputStream.newInstance(
                            unknownFields);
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
                        // Field 1 head; a repeat is merged onto the earlier head.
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
                        // Tag 18 holds exId as raw bytes, decoded later on demand.
                        case 18: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000002;
                            exId_ = bs;
                            break;
                        }
                        // Tag 26 holds rawData, kept as bytes for good with no text conversion.
                        case 26: {
                            bitField0_ |= 0x00000004;
                            rawData_ = input.readBytes();
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                try {
                    unknownFieldsCodedOutput.flush();
                } catch (IOException e) {
                    // ignored; the unknown fields collected so far are kept
                } finally {
                    this.unknownFields = unknownFields.toByteString();
                }
                makeExtensionsImmutable();
            }
        }
        public static Parser<RequestResultParse> PARSER =
                new com.google.protobuf.AbstractParser() {
                    @Override
                    public RequestResultParse parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new RequestResultParse(input, extensionRegistry);
                    }
                };
        
        @Override
        public Parser<RequestResultParse> getParserForType() {
            return PARSER;
        }
        
        /**
         * Bits: 0x01 head, 0x02 exId, 0x04 rawData.
         */
        private int bitField0_;
        
        public static final int HEAD_FIELD_NUMBER = 1;
        private LZModelsPtlbuf.head head_;
        
        public boolean hasHead() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        
        public LZModelsPtlbuf.head getHead() {
            return head_;
        }
        
        public static final int EXID_FIELD_NUMBER = 2;
        private Object exId_;
        
        public boolean hasExId() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        
        /**
         * Decodes exId lazily and caches the String only for valid UTF-8.
         */
        public String getExId() {
            Object ref = exId_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    exId_ = s;
                }
                return s;
            }
        }
        
        public ByteString getExIdBytes() {
            Object ref = exId_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8((String) ref);
                exId_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }
        
        public static final int RAWDATA_FIELD_NUMBER = 3;
        private ByteString rawData_;
        
        public boolean hasRawData() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }
        
        public ByteString getRawData() {
            return rawData_;
        }
        
        /**
         * head defaults to its default instance, exId to "" and rawData to ByteString.EMPTY.
         */
        private void initFields() {
            head_ = LZModelsPtlbuf.head.getDefaultInstance();
            exId_ = "";
            rawData_ = ByteString.EMPTY;
        }
        private byte memoizedIsInitialized = -1;
        
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1)
                return true;
            if (isInitialized == 0)
                return false;
    
            memoizedIsInitialized = 1;
            return true;
        }
        
        /**
         * Writes fields 1 to 3 in order where set, then the unknown bytes.
         */
        public void writeTo(CodedOutputStream output)
                throws IOException {
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeMessage(1, head_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeBytes(2, getExIdBytes());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeBytes(3, rawData_);
            }
            output.writeRawBytes(unknownFields);
        }
        
        private int memoizedSerializedSize = -1;
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;
            
            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeMessageSize(1, head_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeBytesSize(2, getExIdBytes());
            }
            // Example: a head absent, exId "id" and 5 bytes of rawData cost (1 + 1 + 2) + (1 + 1 +
            // 5) = 11 bytes.
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeBytesSize(3, rawData_);
            }
            size += unknownFields.size();
            memoizedSerializedSize = size;
            return size;
        }
        
        private static final long serialVersionUID = 0L;
        @Override
        protected Object writeReplace()
                throws ObjectStreamException {
            return super.writeReplace();
        }
        
        public static RequestResultParse parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static RequestResultParse parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static RequestResultParse parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static RequestResultParse parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static RequestResultParse parseFrom(InputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }
        public static RequestResultParse parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }
        public static RequestResultParse parseDelimitedFrom(InputStream input)
                throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }
        public static RequestResultParse parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }
        public static RequestResultParse parseFrom(
                CodedInputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }
        public static RequestResultParse parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }
        
        public static RequestResultParseBuilder newBuilder() {
            return RequestResultParseBuilder.create();
        }
        
        @Override
        public RequestResultParseBuilder newBuilderForType() {
            return newBuilder();
        }
        
        public static RequestResultParseBuilder newBuilder(RequestResultParse prototype) {
            return newBuilder().mergeFrom(prototype);
        }
        
        @Override
        public RequestResultParseBuilder toBuilder() {
            return newBuilder(this);
        }
        
        static {
            // Default request with all three bits clear.
            defaultInstance = new RequestResultParse(true);
            defaultInstance.initFields();
        }
    
        /**
         * Builder for the request; head can be set or merged, exId and rawData only set.
         */
        public static final class RequestResultParseBuilder extends
                GeneratedMessageLite.Builder
                implements
                        RequestResultParseOrBuilder {
            // Construct using RequestResultParse.newBuilder()
            private RequestResultParseBuilder() {
                maybeForceBuilderInitialization();
            }
            
            private void maybeForceBuilderInitialization() {
            }
            
            private static RequestResultParseBuilder create() {
                return new RequestResultParseBuilder();
            }
            
            /**
             * Resets all three fields and clears their bits, after the superclass reset.
             */
            public RequestResultParseBuilder clear() {
                super.clear();
                head_ = LZModelsPtlbuf.head.getDefaultInstance();
                bitField0_ = (bitField0_ & ~0x00000001);
                exId_ = "";
                bitField0_ = (bitField0_ & ~0x00000002);
                rawData_ = ByteString.EMPTY;
                bitField0_ = (bitField0_ & ~0x00000004);
                return this;
            }
            
            public RequestResultParseBuilder clone_3() {
                return create().mergeFrom(buildPartial());
            }
            
            @Override
            public RequestResultParse getDefaultInstanceForType() {
                return RequestResultParse.getDefaultInstance();
            }
            
            @Override
            public RequestResultParse build() {
                RequestResultParse result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }
            
            @Override
            public RequestResultParse buildPartial() {
                // Copies the three references and their bits into a new message.
                RequestResultParse result = new RequestResultParse(this);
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
                result.rawData_ = rawData_;
                result.bitField0_ = to_bitField0_;
                return result;
            }
            
            /**
             * exId copies the raw holder; rawData goes through setRawData, whose null check never
             * fires here because a message's rawData is never null.
             */
            public RequestResultParseBuilder mergeFrom(RequestResultParse other) {
                if (other == RequestResultParse.getDefaultInstance())
                    return this;
                if (other.hasHead()) {
                    mergeHead(other.getHead());
                }
                if (other.hasExId()) {
                    bitField0_ |= 0x00000002;
                    exId_ = other.exId_;
                    
                }
                if (other.hasRawData()) {
                    setRawData(other.getRawData());
                }
                this.setUnknownFields(this.getUnknownFields()
                        .concat(other.unknownFields));
                return this;
            }
            
            @Override
            public final boolean isInitialized() {
                return true;
            }
            
            @Override
            public RequestResultParseBuilder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                RequestResultParse parsedMessage = null;
                try {
                    // The partly parsed message is merged even when parsing fails.
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (RequestResultParse) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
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
            
            public RequestResultParseBuilder setHead(LZModelsPtlbuf.head value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                head_ = value;
                
                bitField0_ |= 0x00000001;
                return this;
            }
            
            /**
             * Merges into a non-default existing head, otherwise adopts value; the bit is set
             * either way.
             */
            public RequestResultParseBuilder mergeHead(LZModelsPtlbuf.head value) {
                if (((bitField0_ & 0x00000001) == 0x00000001) &&
                        head_ != LZModelsPtlbuf.head.getDefaultInstance()) {
                    head_ =
                            LZModelsPtlbuf.head.newBuilder(head_).mergeFrom(value)
                                    .buildPartial();
                } else {
                    head_ = value;
                }
                
                bitField0_ |= 0x00000001;
                return this;
            }
            
            private Object exId_ = "";
            
            public boolean hasExId() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }
            
            public String getExId() {
                Object ref = exId_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        exId_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }
            
            public ByteString getExIdBytes() {
                Object ref = exId_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8((String) ref);
                    exId_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            
            /**
             * Stores exId as a String, encoded to UTF-8 only when written.
             */
            public RequestResultParseBuilder setExId(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                exId_ = value;
                
                return this;
            }
            
            private ByteString rawData_ = ByteString.EMPTY;
            
            public boolean hasRawData() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }
            
            public ByteString getRawData() {
                return rawData_;
            }
            
            /**
             * Rejects null; the ByteString is kept as given.
             */
            public RequestResultParseBuilder setRawData(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000004;
                rawData_ = value;
                
                return this;
            }
    
    
            @Override
            public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite lite) {
                return mergeFrom((RequestResultParse) lite);
            }
    
            @Override
            public GeneratedMessageLite.Builder clone() {
                return clone_3();
            }
    
    
    
    
    
        }
    }
    
    
    /**
     * Read-only view of head, exId as String or bytes, and the raw data.
     */
    public interface RequestResultParseOrBuilder
            extends MessageLiteOrBuilder {
        
        boolean hasHead();
        
        LZModelsPtlbuf.head getHead();

        boolean hasExId();
        
        String getExId();
        
        ByteString getExIdBytes();
        
        boolean hasRawData();
        
        ByteString getRawData();
    }
    
}
