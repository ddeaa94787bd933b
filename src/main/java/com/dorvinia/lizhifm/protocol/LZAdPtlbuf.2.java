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

/**
 * Lite protobuf message with five optional fields. Each bit of bitField0_ records whether one
 * field was set, from 0x01 for head up to 0x10 for requestData, so a field equal to its default
 * can still count as present.
 */
public final class LZAdPtlbuf {
	public static final class RequestReportThirdAdData extends GeneratedMessageLite
			implements RequestReportThirdAdDataOrBuilder {
		// Use RequestReportThirdAdData.newBuilder() to construct.
		private RequestReportThirdAdData(GeneratedMessageLite.Builder builder) {
			super(builder);
			this.unknownFields = builder.getUnknownFields();
		}

		/**
		 * Used only for defaultInstance. Its fields stay unset until the static block at the end
		 * of the class calls initFields().
		 */
		private RequestReportThirdAdData(boolean noInit) {
			this.unknownFields = ByteString.EMPTY;
		}

		private static final RequestReportThirdAdData defaultInstance = new RequestReportThirdAdData(true);

		public static RequestReportThirdAdData getDefaultInstance() {
			return defaultInstance;
		}

		public RequestReportThirdAdData getDefaultInstanceForType() {
			return defaultInstance;
		}

		private final ByteString unknownFields;

		/**
		 * Reads fields until end of input. A tag is (field number << 3) | wire type, so 10 is
		 * field 1 with type 2, 16 is field 2 with type 0, and 42 is field 5 with type 2.
		 */
		private RequestReportThirdAdData(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			initFields();
			ByteString.Output unknownFieldsCodedOutput = ByteString.newOutput();
			CodedOutputStream unknownFieldsOutput = CodedOutputStream.newInstance(unknownFieldsCodedOutput);
			try {
				boolean done = false;
				while (!done) {
					int tag = input.readTag();
					switch (tag) {
					// A zero tag means the input has no more data.
					case 0:
						done = true;
						break;
					case 10: {
						// If head appears more than once, the later copy is merged into the
						// earlier one rather than replacing it, as the protobuf wire rules
						// require.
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
						adid_ = input.f();
						break;
					}
					case 24: {
						bitField0_ |= 0x00000004;
						type_ = input.g();
						break;
					}
					case 32: {
						bitField0_ |= 0x00000008;
						count_ = input.g();
						break;
					}
					case 42: {
						// Kept as raw bytes. Conversion to String waits until getRequestData() is
						// called.
						ByteString bs = input.readBytes();
						bitField0_ |= 0x00000010;
						requestData_ = bs;
						break;
					}
					// Unrecognised tags are copied into unknownFields so they are written back out
					// unchanged. A false return ends parsing.
					default: {
						if (!parseUnknownField(input, unknownFieldsOutput, extensionRegistry, tag)) {
							done = true;
						}
						break;
					}
					}
				}
			} catch (InvalidProtocolBufferException e) {
				// Attaches the partly read message so a caller can still recover the fields read
				// before the error.
				throw e.setUnfinishedMessage(this);
			} catch (IOException e) {
				throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
			} finally {
				// Runs even when parsing fails, so a partial message always has unknownFields set.
				// A failed flush is ignored.
				try {
					unknownFieldsOutput.flush();
				} catch (IOException e) {
				} finally {
					this.unknownFields = unknownFieldsCodedOutput.toByteString();
				}
				makeExtensionsImmutable();
			}
		}

		public Parser<RequestReportThirdAdData> getParserForType() {
			return PARSER;
		}

		public static Parser<RequestReportThirdAdData> PARSER = new AbstractParser<RequestReportThirdAdData>() {
			public RequestReportThirdAdData parsePartialFrom(CodedInputStream input,
					ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
				return new RequestReportThirdAdData(input, extensionRegistry);
			}
		};

		private int bitField0_;
		public static final int HEAD_FIELD_NUMBER = 1;
		private LZModelsPtlbuf.head head_;

		public boolean hasHead() {
			return ((bitField0_ & 0x00000001) == 0x00000001);
		}

		public LZModelsPtlbuf.head getHead() {
			return head_;
		}

		public static final int ADID_FIELD_NUMBER = 2;
		private long adid_;

		public boolean hasAdid() {
			return ((bitField0_ & 0x00000002) == 0x00000002);
		}

		public long getAdid() {
			return adid_;
		}

		public static final int TYPE_FIELD_NUMBER = 3;
		private int type_;

		public boolean hasType() {
			return ((bitField0_ & 0x00000004) == 0x00000004);
		}

		public int getType() {
			return type_;
		}

		public static final int COUNT_FIELD_NUMBER = 4;
		private int count_;

		public boolean hasCount() {
			return ((bitField0_ & 0x00000008) == 0x00000008);
		}

		public int getCount() {
			return count_;
		}

		public static final int REQUESTDATA_FIELD_NUMBER = 5;
		private Object requestData_;

		public boolean hasRequestData() {
			return ((bitField0_ & 0x00000010) == 0x00000010);
		}

		/**
		 * Decodes the stored bytes on each call. The String is cached only when the bytes are
		 * valid UTF-8, so invalid input keeps its original bytes for writeTo().
		 */
		public String getRequestData() {
			Object ref = requestData_;
			if (ref instanceof String) {
				return (String) ref;
			} else {
				ByteString bs = (ByteString) ref;
				String s = bs.toStringUtf8();
				if (bs.isValidUtf8()) {
					requestData_ = s;
				}
				return s;
			}
		}

		/**
		 * Encodes once and caches the bytes in place of the String, so later writes reuse them.
		 */
		public ByteString getRequestDataBytes() {
			Object ref = requestData_;
			if (ref instanceof String) {
				ByteString b = ByteString.copyFromUtf8((String) ref);
				requestData_ = b;
				return b;
			} else {
				return (ByteString) ref;
			}
		}

		private void initFields() {
			head_ = LZModelsPtlbuf.head.getDefaultInstance();
			adid_ = 0L;
			type_ = 0;
			count_ = 0;
			requestData_ = "";
		}

		private byte memoizedIsInitialized = -1;

		/**
		 * The message has no required fields, so this is always true. The byte caches the answer:
		 * -1 means not yet computed.
		 */
		public final boolean isInitialized() {
			byte isInitialized = memoizedIsInitialized;
			if (isInitialized != -1)
				return isInitialized == 1;

			memoizedIsInitialized = 1;
			return true;
		}

		public void writeTo(CodedOutputStream output) throws IOException {
			// Computes and caches sizes before writing, so the nested head message already has its
			// length ready for writeMessage.
			getSerializedSize();
			if (((bitField0_ & 0x00000001) == 0x00000001)) {
				output.writeMessage(1, head_);
			}
			if (((bitField0_ & 0x00000002) == 0x00000002)) {
				output.b(2, adid_);
			}
			if (((bitField0_ & 0x00000004) == 0x00000004)) {
				output.a(3, type_);
			}
			if (((bitField0_ & 0x00000008) == 0x00000008)) {
				output.a(4, count_);
			}
			if (((bitField0_ & 0x00000010) == 0x00000010)) {
				output.writeBytes(5, getRequestDataBytes());
			}
			// Unknown fields go last, after the known fields in field-number order.
			output.writeRawBytes(unknownFields);
		}

		private int memoizedSerializedSize = -1;

		/**
		 * The size is cached once computed. A message is not changed after it is built or parsed,
		 * so the cached value stays correct.
		 */
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1)
				return size;

			size = 0;
			if (((bitField0_ & 0x00000001) == 0x00000001)) {
				size += CodedOutputStream.computeMessageSize(1, head_);
			}
			if (((bitField0_ & 0x00000002) == 0x00000002)) {
				size += CodedOutputStream.e(2, adid_);
			}
			if (((bitField0_ & 0x00000004) == 0x00000004)) {
				size += CodedOutputStream.e(3, type_);
			}
			if (((bitField0_ & 0x00000008) == 0x00000008)) {
				size += CodedOutputStream.e(4, count_);
			}
			if (((bitField0_ & 0x00000010) == 0x00000010)) {
				size += CodedOutputStream.computeBytesSize(5, getRequestDataBytes());
			}
			size += unknownFields.size();
			memoizedSerializedSize = size;
			return size;
		}

		private static final long serialVersionUID = 0L;

		@Override
		protected Object writeReplace() throws ObjectStreamException {
			return super.writeReplace();
		}

		public static RequestReportThirdAdData parseFrom(ByteString data) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static RequestReportThirdAdData parseFrom(ByteString data,
				ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static RequestReportThirdAdData parseFrom(byte[] data) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static RequestReportThirdAdData parseFrom(byte[] data,
				ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static RequestReportThirdAdData parseFrom(InputStream input) throws IOException {
			return PARSER.parseFrom(input);
		}

		public static RequestReportThirdAdData parseFrom(InputStream input,
				ExtensionRegistryLite extensionRegistry) throws IOException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public static RequestReportThirdAdData parseDelimitedFrom(InputStream input) throws IOException {
			return PARSER.parseDelimitedFrom(input);
		}

		public static RequestReportThirdAdData parseDelimitedFrom(InputStream input,
				ExtensionRegistryLite extensionRegistry) throws IOException {
			return PARSER.parseDelimitedFrom(input, extensionRegistry);
		}

		public static RequestReportThirdAdData parseFrom(CodedInputStream input) throws IOException {
			return PARSER.parseFrom(input);
		}

		public static RequestReportThirdAdData parseFrom(CodedInputStream input,
				ExtensionRegistryLite extensionRegistry) throws IOException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public static RequestReportThirdAdDataBuilder newBuilder() {
			return RequestReportThirdAdDataBuilder.create();
		}

		public RequestReportThirdAdDataBuilder newBuilderForType() {
			return newBuilder();
		}

		public static RequestReportThirdAdDataBuilder newBuilder(RequestReportThirdAdData prototype) {
			return newBuilder().mergeFrom(prototype);
		}

		public RequestReportThirdAdDataBuilder toBuilder() {
			return newBuilder(this);
		}

		public static final class RequestReportThirdAdDataBuilder extends
				GeneratedMessageLite.Builder<RequestReportThirdAdData, RequestReportThirdAdDataBuilder>
				implements RequestReportThirdAdDataOrBuilder {
			// Construct using RequestReportThirdAdData.newBuilder()
			private RequestReportThirdAdDataBuilder() {
				super();
				init();
			}

			private void init() {
			}

			private static RequestReportThirdAdDataBuilder create() {
				return new RequestReportThirdAdDataBuilder();
			}

			/**
			 * Resets each field to its default and clears its presence bit.
			 */
			public RequestReportThirdAdDataBuilder clear() {
				super.clear();
				head_ = LZModelsPtlbuf.head.getDefaultInstance();
				bitField0_ = (bitField0_ & ~0x00000001);
				adid_ = 0L;
				bitField0_ = (bitField0_ & ~0x00000002);
				type_ = 0;
				bitField0_ = (bitField0_ & ~0x00000004);
				count_ = 0;
				bitField0_ = (bitField0_ & ~0x00000008);
				requestData_ = "";
				bitField0_ = (bitField0_ & ~0x00000010);
				return this;
			}

			/**
			 * Uses buildPartial(), so cloning works even when build() would refuse.
			 */
			public RequestReportThirdAdDataBuilder clone() {
				return create().mergeFrom(buildPartial());
			}

			public RequestReportThirdAdData getDefaultInstanceForType() {
				return RequestReportThirdAdData.getDefaultInstance();
			}

			public RequestReportThirdAdData build() {
				RequestReportThirdAdData result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			/**
			 * Copies every value, but marks as present only the fields whose bits were set in the
			 * builder. The result shares head_ and requestData_ with the builder.
			 */
			public RequestReportThirdAdData buildPartial() {
				RequestReportThirdAdData result = new RequestReportThirdAdData(this);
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
				result.type_ = type_;
				if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
					to_bitField0_ |= 0x00000008;
				}
				result.count_ = count_;
				if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
					to_bitField0_ |= 0x00000010;
				}
				result.requestData_ = requestData_;
				result.bitField0_ = to_bitField0_;
				return result;
			}

			/**
			 * The default instance has no fields set and no unknown fields, so merging it changes
			 * nothing.
			 */
			public RequestReportThirdAdDataBuilder mergeFrom(RequestReportThirdAdData other) {
				if (other == RequestReportThirdAdData.getDefaultInstance())
					return this;
				if (other.hasHead()) {
					mergeHead(other.getHead());
				}
				if (other.hasAdid()) {
					setAdid(other.getAdid());
				}
				if (other.hasType()) {
					setType(other.getType());
				}
				if (other.hasCount()) {
					setCount(other.getCount());
				}
				// Copies the stored object as it is, whether String or ByteString, so no decoding
				// or encoding happens here.
				if (other.hasRequestData()) {
					bitField0_ |= 0x00000010;
					requestData_ = other.requestData_;
				}
				// Unknown fields from both sides are kept: this builder's first, then other's.
				setUnknownFields(getUnknownFields().concat(other.unknownFields));
				return this;
			}

			public final boolean isInitialized() {
				return true;
			}

			/**
			 * Whatever was parsed before a failure is still merged into this builder, and then the
			 * exception is rethrown.
			 */
			public RequestReportThirdAdDataBuilder mergeFrom(
					CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws IOException {
				RequestReportThirdAdData parsedMessage = null;
				try {
					parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
				} catch (InvalidProtocolBufferException e) {
					parsedMessage = (RequestReportThirdAdData) e.getUnfinishedMessage();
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

			/**
			 * A null value throws NullPointerException and leaves the builder unchanged.
			 */
			public RequestReportThirdAdDataBuilder setHead(LZModelsPtlbuf.head value) {
				if (value == null) {
					throw new NullPointerException();
				}
				head_ = value;

				bitField0_ |= 0x00000001;
				return this;
			}

			/**
			 * Merges only when head is already set to something other than the default instance.
			 * Otherwise the value replaces head.
			 */
			public RequestReportThirdAdDataBuilder mergeHead(LZModelsPtlbuf.head value) {
				if (((bitField0_ & 0x00000001) == 0x00000001)
						&& head_ != LZModelsPtlbuf.head.getDefaultInstance()) {
					head_ = LZModelsPtlbuf.head.newBuilder(head_).mergeFrom(value).buildPartial();
				} else {
					head_ = value;
				}

				bitField0_ |= 0x00000001;
				return this;
			}

			private long adid_;

			public boolean hasAdid() {
				return ((bitField0_ & 0x00000002) == 0x00000002);
			}

			public long getAdid() {
				return adid_;
			}

			public RequestReportThirdAdDataBuilder setAdid(long value) {
				bitField0_ |= 0x00000002;
				adid_ = value;

				return this;
			}

			private int type_;

			public boolean hasType() {
				return ((bitField0_ & 0x00000004) == 0x00000004);
			}

			public int getType() {
				return type_;
			}

			public RequestReportThirdAdDataBuilder setType(int value) {
				bitField0_ |= 0x00000004;
				type_ = value;

				return this;
			}

			private int count_;

			public boolean hasCount() {
				return ((bitField0_ & 0x00000008) == 0x00000008);
			}

			public int getCount() {
				return count_;
			}

			public RequestReportThirdAdDataBuilder setCount(int value) {
				bitField0_ |= 0x00000008;
				count_ = value;

				return this;
			}

			private Object requestData_ = "";

			public boolean hasRequestData() {
				return ((bitField0_ & 0x00000010) == 0x00000010);
			}

			public String getRequestData() {
				Object ref = requestData_;
				if (!(ref instanceof String)) {
					ByteString bs = (ByteString) ref;
					String s = bs.toStringUtf8();
					if (bs.isValidUtf8()) {
						requestData_ = s;
					}
					return s;
				} else {
					return (String) ref;
				}
			}

			public ByteString getRequestDataBytes() {
				Object ref = requestData_;
				if (ref instanceof String) {
					ByteString b = ByteString.copyFromUtf8((String) ref);
					requestData_ = b;
					return b;
				} else {
					return (ByteString) ref;
				}
			}

			/**
			 * A null value throws NullPointerException. The String is stored as given and encoded
			 * only when the bytes are needed.
			 */
			public RequestReportThirdAdDataBuilder setRequestData(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000010;
				requestData_ = value;

				return this;
			}

		}

		static {
			// Must run after defaultInstance is created, which the field order above guarantees.
			defaultInstance.initFields();
		}
	}

	/**
	 * Read access shared by the message and its builder.
	 */
	public interface RequestReportThirdAdDataOrBuilder extends
			MessageLiteOrBuilder {

		boolean hasHead();

		LZModelsPtlbuf.head getHead();

		boolean hasAdid();

		long getAdid();

		boolean hasType();

		int getType();

		boolean hasCount();

		int getCount();

		boolean hasRequestData();

		String getRequestData();

		ByteString
				getRequestDataBytes();
	}

}
