/*
 * Defines the protobuf-lite message types for ad traffic: request and response bodies for
 * reporting third-party ad data, fetching third-party ads, app-start ads, ad command reports and
 * ad result reports. Each type has a read-only view interface, an immutable message and a mutable
 * builder. Incoming bytes go through a static PARSER into a private stream constructor, which
 * reads wire tags, sets one presence bit per field it meets and keeps unrecognised fields as raw
 * bytes. Outgoing data runs the other way: a builder gathers values and bits, buildPartial copies
 * them into a new message, and writeTo emits only the fields whose bit is set.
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
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.LazyStringList;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolStringList;
import com.google.protobuf.ExtensionRegistryLite;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Acts only as a namespace for the nested message types and their view interfaces; it holds no
 * state or methods of its own. The nested types refer to head, thirdAd, thirdAdRequester and
 * pushAd from LZModelsPtlbuf for their sub-messages.
 */
public final class LZAdPtlbuf
{


  /**
   * Read-only view shared by the message and its builder, so code that only inspects rcode can
   * accept either. hasRcode separates an rcode explicitly sent as 0 from one that was never set,
   * because getRcode returns 0 in both cases.
   */
  public interface ResponseReportThirdAdDataOrBuilder extends MessageLiteOrBuilder
  {
    boolean hasRcode();

    int getRcode();
  }

  /**
   * Response body with a single optional int32 rcode as field 1. An instance never changes after
   * the parser or a builder creates it; to change a value, call toBuilder, set the new value and
   * build a new message.
   */
  public static final class ResponseReportThirdAdData extends GeneratedMessageLite implements ResponseReportThirdAdDataOrBuilder
  {
    /**
     * Raw bytes of every field the parser did not recognise. writeTo re-emits them after the known
     * field, so a parse-and-write round trip keeps data this class has no accessor for; the
     * default instance holds ByteString.EMPTY.
     */
    private final ByteString unknownFields;

    /**
     * Parses straight from the stream: initFields sets defaults, then each tag is dispatched until
     * the input ends or an end-group tag stops the loop. Every failure is rethrown with this
     * half-filled object attached, so a builder can still merge what was read before the error.
     */
    private ResponseReportThirdAdData(CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
    {
      initFields();
      // Unknown fields are written through a CodedOutputStream into this in-memory output and
      // frozen into unknownFields only in the finally block, once parsing has ended for whatever
      // reason.
      ByteString.Output bytes = ByteString.newOutput();
      CodedOutputStream outputBuff = CodedOutputStream.newInstance(bytes);
      try
      {
        for (boolean done = false; !done; )
        {
          // readTag returns 0 at end of input; any other tag is the field number shifted left by
          // three, ORed with the wire type. Tag 8 is therefore field 1 with wire type 0, a varint.
          int tag = input.readTag();
          switch (tag)
          {
            // A real tag never has field number 0, so 0 can only mean the input is exhausted.
            case 0:
              done = true;
              break;
            default:
            {
              // parseUnknownField copies the field's bytes into outputBuff and returns false for
              // an end-group tag; that false ends the loop, so a message embedded as a group stops
              // at its own end marker.
              if (!parseUnknownField(input, outputBuff, extensionRegistry, tag))
              {
                done = true;
              }
              break;
            }
            // The default label comes first in source order, but a switch matches by value, so tag
            // 8 still reaches this case and never the default branch.
            case 8:
            {
              // Setting bit 0x1 is what makes hasRcode true and writeTo emit the field again; an
              // rcode of 0 sent on the wire is therefore still reported as present.
              bitField0_ |= 0x00000001;
              rcode_ = input.readInt32();
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // The partial message rides on the exception, which is how mergeFromStream recovers the
        // fields read before the failure.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        // Any other IOException from the stream is rewrapped so callers deal with one exception
        // type, again carrying the partial message.
        throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
      } finally {
        try {
          // Flushing moves any bytes the CodedOutputStream still holds into its target output;
          // without it the last unknown fields could be missing from the ByteString taken below.
          outputBuff.flush();
        } catch (IOException e) {
          // ignored: the unknown fields gathered so far are kept
        } finally {
          // Sits in a nested finally so the final field unknownFields is assigned on every exit
          // path, including after a failed flush.
          unknownFields = bytes.toByteString();
        }
        // Part of the runtime's parse sequence and runs on success and failure alike, after the
        // unknown fields are fixed.
        makeExtensionsImmutable();
      }
    }

    /**
     * Used by buildUnchecked: the base class receives the builder and the builder's unknown fields
     * become this message's; the builder then writes rcode_ and bitField0_ directly.
     */
    private ResponseReportThirdAdData(GeneratedMessageLite.Builder builder)
    {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }

    /**
     * Creates the default instance without setting fields; the static block later runs initFields
     * on it, and the boolean argument only tells this constructor apart from the others.
     */
    private ResponseReportThirdAdData(boolean noInit)
    {
      this.unknownFields = ByteString.EMPTY;
    }

    /**
     * The one default instance of this type. mergeData compares against it by reference to skip
     * work, and both default-instance getters return it.
     */
    private static final ResponseReportThirdAdData defaultInstance = new ResponseReportThirdAdData(true);

    public static ResponseReportThirdAdData getDefaultInstance()
    {
      return defaultInstance;
    }

    @Override
    public ResponseReportThirdAdData getDefaultInstanceForType()
    {
      return defaultInstance;
    }

    /**
     * Presence bits for the message; bit 0x1 marks rcode as set. Only the parsing constructor and
     * buildUnchecked write this field.
     */
    private int bitField0_;
    public static final int RCODE_FIELD_NUMBER = 1;
    /**
     * Stays 0 while unset, so getRcode alone cannot tell an absent rcode from a zero one; callers
     * needing that distinction check hasRcode.
     */
    private int rcode_;

    @Override
    public boolean hasRcode()
    {
      // Comparing against 1 works because 0x1 is the lowest bit; the other classes compare against
      // the mask itself, which also works for higher bits.
      return ((bitField0_ & 0x00000001) == 1);
    }

    @Override
    public int getRcode()
    {
      return rcode_;
    }

    /**
     * Puts field values at their protobuf defaults; presence bits are untouched and start at 0
     * anyway, so every field reads as absent.
     */
    private void initFields()
    {
      rcode_ = 0;
    }
    /**
     * Cache for isInitialized: -1 means not computed, 1 true, 0 false. This type has no required
     * fields, so the only value ever stored is 1.
     */
    private byte memoizedIsInitialized = -1;

    @Override
    public final boolean isInitialized()
    {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      // There is nothing to check, so the first call simply records the answer for later calls.
      memoizedIsInitialized = 1;
      return true;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException
    {
      // Computes and caches the total size before any byte is written, so size queries made while
      // this message is being written, such as by an enclosing writeMessage, are plain lookups.
      getSerializedSize();
      // Only present fields are written; an unset rcode produces no bytes at all, not a zero.
      if ((bitField0_ & 0x00000001) == 1)
      {
        output.writeInt32(1, rcode_);
      }
      // Unknown fields go last, exactly as they were read, which keeps field order from parsing to
      // writing only where known fields came first in the input.
      output.writeRawBytes(unknownFields);
    }

    /**
     * Cached serialized size, -1 until first computed. Caching is valid because the message never
     * changes after construction.
     */
    private int memoizedSerializedSize = -1;

    @Override
    public int getSerializedSize()
    {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if ((bitField0_ & 0x00000001) == 1)
      {
        // Worked sizes: rcode 300 takes one tag byte plus a two-byte varint, 3 bytes; any negative
        // rcode is sign-extended to 64 bits and takes 1 + 10 = 11 bytes.
        size += CodedOutputStream.computeInt32Size(1, rcode_);
      }
      // Unknown bytes are counted at their raw length because writeTo copies them raw.
      size += unknownFields.size();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;

    @Override
    protected Object writeReplace() throws ObjectStreamException
    {
      // Java serialization writes the object returned by the base class here instead of this
      // instance.
      return super.writeReplace();
    }

    /**
     * Every parseFrom overload hands the input to PARSER, which runs the stream constructor; the
     * AbstractParser versions also reject a message failing isInitialized, which never happens for
     * this type.
     */
    public static ResponseReportThirdAdData parseFrom(ByteString data) throws InvalidProtocolBufferException
    {
      return PARSER.parseFrom(data);
    }

    public static ResponseReportThirdAdData parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
    {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static ResponseReportThirdAdData parseFrom(byte[] data) throws InvalidProtocolBufferException
    {
      return PARSER.parseFrom(data);
    }

    public static ResponseReportThirdAdData parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
    {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static ResponseReportThirdAdData parseFrom(InputStream input) throws IOException
    {
      return PARSER.parseFrom(input);
    }

    public static ResponseReportThirdAdData parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException
    {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix first and parses only that many bytes, so several messages can
     * be stored back to back in one stream.
     */
    public static ResponseReportThirdAdData parseDelimitedFrom(InputStream input) throws IOException
    {
      return PARSER.parseDelimitedFrom(input);
    }

    public static ResponseReportThirdAdData parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException
    {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }

    public static ResponseReportThirdAdData parseFrom(CodedInputStream input) throws IOException
    {
      return PARSER.parseFrom(input);
    }

    public static ResponseReportThirdAdData parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException
    {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * Starts an empty builder with all bits clear; nothing is shared with any message until
     * mergeData or buildUnchecked.
     */
    public static Builder newBuilder()
    {
      return Builder.create();
    }

    @Override
    public Builder newBuilderForType()
    {
      return newBuilder();
    }

    public static Builder newBuilder(ResponseReportThirdAdData prototype)
    {
      // Copies the prototype's set fields and unknown fields into a fresh builder; passing the
      // default instance returns an empty builder right away through mergeData's identity check.
      return newBuilder().mergeData(prototype);
    }

    @Override
    public Builder toBuilder()
    {
      return newBuilder(this);
    }

    /**
     * Mutable counterpart of the message with its own presence bits. The overrides below adapt the
     * raw GeneratedMessageLite.Builder API to the typed methods, so runtime callers and typed
     * callers end up in the same code.
     */
    public static final class Builder extends GeneratedMessageLite.Builder implements LZAdPtlbuf.ResponseReportThirdAdDataOrBuilder
    {
      /**
       * Builder presence bits; bit 0x1 marks rcode, the same layout the message uses, so
       * buildUnchecked copies it straight across.
       */
      private int bitField0_;
      private int rcode_;

      // Entry points of the protobuf runtime, each handing over to the typed methods below
      @Override
      public GeneratedMessageLite.Builder clear()
      {
        return clearFields();
      }

      @Override
      public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite message)
      {
        // The cast fails with ClassCastException if a message of another type is passed.
        return mergeData((ResponseReportThirdAdData) message);
      }

      @Override
      public GeneratedMessageLite.Builder clone()
      {
        return cloneBuilder();
      }

      @Override
      public AbstractMessageLite.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException
      {
        return mergeFromStream(input, extensionRegistry);
      }

      @Override
      public MessageLite build()
      {
        // build checks initialization and buildPartial does not; since this type has no required
        // fields, both return the same message.
        return buildChecked();
      }

      @Override
      public MessageLite buildPartial()
      {
        return buildUnchecked();
      }




      @Override
      public GeneratedMessageLite getDefaultInstanceForType()
      {
        return getDefaultMessage();
      }



      private Builder()
      {
        // init does nothing, so a new builder starts with rcode 0 and no bits set.
        init();
      }
      private void init() {
      }

      private static Builder create() {
        return new Builder();
      }

      public Builder clearFields()
      {
        // super.clear resets the unknown fields held by the base builder; the lines after it reset
        // rcode and its presence bit.
        super.clear();
        rcode_ = 0;
        // -2 is ~1 in two's complement, so this clears bit 0x1 and leaves any other bit as it was.
        bitField0_ &= -2;
        return this;
      }

      public Builder cloneBuilder()
      {
        // Clones by snapshotting into a message and merging that into a fresh builder, so the copy
        // has its own bits and later changes to either builder do not affect the other.
        return create().mergeData(buildUnchecked());
      }

      public ResponseReportThirdAdData getDefaultMessage()
      {
        return ResponseReportThirdAdData.getDefaultInstance();
      }

      public ResponseReportThirdAdData buildChecked()
      {
        ResponseReportThirdAdData data = buildUnchecked();
        if (!data.isInitialized())
        {
          throw newUninitializedMessageException(data);
        }
        return data;
      }

      public ResponseReportThirdAdData buildUnchecked()
      {
        // Passing the builder lets the message constructor take its unknown fields; the value is
        // copied even when unset, and only the presence bit decides whether it counts.
        ResponseReportThirdAdData data = new ResponseReportThirdAdData(this);
        int toBitField0 = 0;
        if ((bitField0_ & 0x00000001) == 1)
        {
          // Builder bit 0x1 becomes message bit 0x1; both track rcode.
          toBitField0 = 1;
        }
        data.rcode_ = rcode_;
        data.bitField0_ = toBitField0;
        return data;
      }

      public Builder mergeData(ResponseReportThirdAdData data)
      {
        // Identity check only: merging the default instance changes nothing, so it returns at
        // once. A distinct but empty message still runs through the merge, with the same lack of
        // effect.
        if (data == ResponseReportThirdAdData.getDefaultInstance())
        {
          return this;
        }

        // Only set fields overwrite. Example: a builder with rcode 5 merged with a message whose
        // rcode is unset keeps 5; merged with one whose rcode is set to 0 it ends at 0.
        if (data.hasRcode())
        {
          setRcode(data.getRcode());
        }

        // Unknown bytes are appended, not replaced, so merging the same message twice leaves two
        // copies of its unknown fields.
        this.setUnknownFields(this.getUnknownFields().concat(data.unknownFields));
        return this;
      }

      @Override
      public final boolean isInitialized()
      {
        // There are no required fields, so the builder is always ready to build.
        return true;
      }

      public Builder mergeFromStream(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException
      {
        // Parses a whole message from the stream and merges it into this builder instead of
        // replacing the builder's state.
        ResponseReportThirdAdData parsedResult = null;
        try
        {
          parsedResult = ResponseReportThirdAdData.PARSER.parsePartialFrom(input, extensionRegistry);
        }
        catch (InvalidProtocolBufferException e)
        {
          // On a parse error the partial message is taken from the exception, so the finally block
          // can merge whatever was read before the failure; the exception then propagates to the
          // caller.
          parsedResult = (ResponseReportThirdAdData) e.getUnfinishedMessage();
          throw e;
        }
        finally
        {
          if (parsedResult != null)
          {
            // Runs on success and failure alike; parsedResult is null only when the exception
            // carried no partial message.
            mergeData(parsedResult);
          }
        }

        return this;
      }

      @Override
      public boolean hasRcode()
      {
        return (bitField0_ & 0x00000001) == 1;
      }

      @Override
      public int getRcode()
      {
        return rcode_;
      }

      public Builder setRcode(int value)
      {
        // Any value, 0 included, marks rcode present, so it will be written even if it equals the
        // default.
        bitField0_ |= 0x00000001;
        rcode_ = value;
        return this;
      }
    }

    /**
     * Runs after defaultInstance is created above and fills its fields with defaults, the step the
     * noInit constructor leaves out.
     */
    static
    {
      defaultInstance.initFields();
    }

    /**
     * Public, static and not final; every parseFrom and mergeFromStream goes through whatever this
     * field holds. The raw AbstractParser returns Object, so parse provides the typed entry point.
     */
    public static Parser<ResponseReportThirdAdData> PARSER = new com.google.protobuf.AbstractParser()
    {
      @Override
      public Object parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
      {
        return parse(input, extensionRegistry);
      }

      public ResponseReportThirdAdData parse(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
      {
        // Each parse builds a new message through the private stream constructor.
        return new ResponseReportThirdAdData(input, extensionRegistry);
      }
    };

    @Override
    public Parser<ResponseReportThirdAdData> getParserForType()
    {
      return PARSER;
    }
  }

	/**
	 * Request body for reporting third-party ad data: optional head (field 1), adid as int64 (2),
	 * type and count as int32 (3, 4) and requestData as a string (5). Bits 0x1 to 0x10 of
	 * bitField0_ mark presence in that order, on the message and its builder alike.
	 */
	public static final class RequestReportThirdAdData extends GeneratedMessageLite
			implements RequestReportThirdAdDataOrBuilder {
		// Use RequestReportThirdAdData.newBuilder() to construct.
		private RequestReportThirdAdData(GeneratedMessageLite.Builder builder) {
			// Used by buildPartial: the base class takes the builder, and the builder's unknown
			// fields become this message's; the builder fills the other fields afterwards.
			super(builder);
			this.unknownFields = builder.getUnknownFields();
		}

		private RequestReportThirdAdData(boolean noInit) {
			// Only the default instance is made this way; its fields are filled later by
			// initFields in the static block.
			this.unknownFields = ByteString.EMPTY;
		}

		private static final RequestReportThirdAdData defaultInstance = new RequestReportThirdAdData(true);

		public static RequestReportThirdAdData getDefaultInstance() {
			return defaultInstance;
		}

		public RequestReportThirdAdData getDefaultInstanceForType() {
			return defaultInstance;
		}

		/**
		 * Raw bytes of unrecognised fields, re-emitted at the end of writeTo so unknown data
		 * survives a round trip.
		 */
		private final ByteString unknownFields;

		/**
		 * The five known fields are dispatched by tag; unknown tags are copied aside, and any
		 * failure is rethrown carrying this partly filled message.
		 */
		private RequestReportThirdAdData(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			initFields();
			ByteString.Output unknownFieldsCodedOutput = ByteString.newOutput();
			CodedOutputStream unknownFieldsOutput = CodedOutputStream.newInstance(unknownFieldsCodedOutput);
			try {
				boolean done = false;
				while (!done) {
					// Each tag is the field number times 8 plus the wire type; for example 42 is
					// field 5 with wire type 2, a length-delimited value.
					int tag = input.readTag();
					switch (tag) {
					case 0:
						done = true;
						break;
					// Tag 10 is field 1, length-delimited. If head appeared earlier in the same
					// input, the new copy is merged into the old one rather than replacing it, the
					// protobuf rule for a repeated occurrence of a singular message field.
					case 10: {
						LZModelsPtlbuf.head.Builder subBuilder = null;
						if (((bitField0_ & 0x00000001) == 0x00000001)) {
							// The previous head is captured in a builder here, before the next
							// line overwrites head_.
							subBuilder = head_.toBuilder();
						}
						head_ = input.readMessage(LZModelsPtlbuf.head.PARSER, extensionRegistry);
						if (subBuilder != null) {
							subBuilder.mergeFrom(head_);
							// buildPartial yields the merged head without an initialization check.
							head_ = subBuilder.buildPartial();
						}
						bitField0_ |= 0x00000001;
						break;
					}
					// Tag 16: field 2 as a varint, read as int64 into adid_.
					case 16: {
						bitField0_ |= 0x00000002;
						adid_ = input.readInt64();
						break;
					}
					// Tag 24: field 3 as a varint, read as int32.
					case 24: {
						bitField0_ |= 0x00000004;
						type_ = input.readInt32();
						break;
					}
					// Tag 32: field 4 as a varint, read as int32.
					case 32: {
						bitField0_ |= 0x00000008;
						count_ = input.readInt32();
						break;
					}
					// Tag 42: field 5, length-delimited. The raw bytes are stored without
					// decoding; getRequestData turns them into text only when asked.
					case 42: {
						ByteString bs = input.readBytes();
						bitField0_ |= 0x00000010;
						requestData_ = bs;
						break;
					}
					default: {
						// Unknown fields are copied into unknownFieldsOutput; a false return means
						// an end-group tag, which ends this message.
						if (!parseUnknownField(input, unknownFieldsOutput, extensionRegistry, tag)) {
							done = true;
						}
						break;
					}
					}
				}
			} catch (InvalidProtocolBufferException e) {
				throw e.setUnfinishedMessage(this);
			} catch (IOException e) {
				throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
			} finally {
				try {
					unknownFieldsOutput.flush();
				} catch (IOException e) {
				} finally {
					// Assigned in a nested finally so the final field gets a value on every exit
					// path.
					this.unknownFields = unknownFieldsCodedOutput.toByteString();
				}
				makeExtensionsImmutable();
			}
		}

		public Parser<RequestReportThirdAdData> getParserForType() {
			return PARSER;
		}

		/**
		 * A typed parser, unlike some of the other types here, so parsePartialFrom returns
		 * RequestReportThirdAdData directly.
		 */
		public static Parser<RequestReportThirdAdData> PARSER = new AbstractParser<RequestReportThirdAdData>() {
			public RequestReportThirdAdData parsePartialFrom(CodedInputStream input,
					ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
				return new RequestReportThirdAdData(input, extensionRegistry);
			}
		};

		/**
		 * Presence bits: 0x1 head, 0x2 adid, 0x4 type, 0x8 count, 0x10 requestData.
		 */
		private int bitField0_;
		public static final int HEAD_FIELD_NUMBER = 1;
		/**
		 * Never null: initFields sets it to the shared default head, and the parser and builder
		 * only ever replace it with a parsed or merged head.
		 */
		private LZModelsPtlbuf.head head_;

		public boolean hasHead() {
			return ((bitField0_ & 0x00000001) == 0x00000001);
		}

		public LZModelsPtlbuf.head getHead() {
			return head_;
		}

		public static final int ADID_FIELD_NUMBER = 2;
		/**
		 * Stays 0 until set; hasAdid separates an absent adid from one sent as 0.
		 */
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
		/**
		 * Holds either the String a builder was given or the ByteString read from the wire; the
		 * two accessors below swap it to whichever form was last requested.
		 */
		private Object requestData_;

		public boolean hasRequestData() {
			return ((bitField0_ & 0x00000010) == 0x00000010);
		}

		/**
		 * Decodes lazily and keeps the decoded String only when the bytes are valid UTF-8. Invalid
		 * bytes stay a ByteString, so each call decodes again with replacement characters, while
		 * getRequestDataBytes keeps returning the exact original bytes.
		 */
		public String getRequestData() {
			Object ref = requestData_;
			if (ref instanceof String) {
				return (String) ref;
			} else {
				ByteString bs = (ByteString) ref;
				String s = bs.toStringUtf8();
				if (bs.isValidUtf8()) {
					// Replacing the stored form changes no visible value; it only spares later
					// calls the decoding.
					requestData_ = s;
				}
				return s;
			}
		}

		/**
		 * Encodes the String once and keeps the bytes; writeTo and getSerializedSize both call
		 * this, so a text value is converted at most once for a write.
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
			// Starts as a String so the text getter never returns null for an unset value.
			requestData_ = "";
		}

		private byte memoizedIsInitialized = -1;

		public final boolean isInitialized() {
			byte isInitialized = memoizedIsInitialized;
			// Returns the cached answer when known; comparing with 1 covers both cached states in
			// one expression.
			if (isInitialized != -1)
				return isInitialized == 1;

			memoizedIsInitialized = 1;
			return true;
		}

		public void writeTo(CodedOutputStream output) throws IOException {
			// Caches the total size before writing, so size lookups during the write need no
			// recount.
			getSerializedSize();
			if (((bitField0_ & 0x00000001) == 0x00000001)) {
				// writeMessage emits tag 10, the head's size as a varint and then the head's own
				// bytes.
				output.writeMessage(1, head_);
			}
			if (((bitField0_ & 0x00000002) == 0x00000002)) {
				// Worked sizes: adid 1 costs one tag byte plus one data byte; any negative adid
				// costs ten varint bytes plus the tag.
				output.writeInt64(2, adid_);
			}
			if (((bitField0_ & 0x00000004) == 0x00000004)) {
				output.writeInt32(3, type_);
			}
			if (((bitField0_ & 0x00000008) == 0x00000008)) {
				output.writeInt32(4, count_);
			}
			if (((bitField0_ & 0x00000010) == 0x00000010)) {
				// Written as bytes rather than as a string, so text that arrived as invalid UTF-8
				// goes back out unchanged.
				output.writeBytes(5, getRequestDataBytes());
			}
			// Unknown fields go after all known fields.
			output.writeRawBytes(unknownFields);
		}

		private int memoizedSerializedSize = -1;

		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1)
				return size;

			size = 0;
			if (((bitField0_ & 0x00000001) == 0x00000001)) {
				// A length-delimited field costs tag + length varint + payload; a head of 20 bytes
				// therefore adds 1 + 1 + 20 = 22.
				size += CodedOutputStream.computeMessageSize(1, head_);
			}
			if (((bitField0_ & 0x00000002) == 0x00000002)) {
				size += CodedOutputStream.computeInt64Size(2, adid_);
			}
			if (((bitField0_ & 0x00000004) == 0x00000004)) {
				size += CodedOutputStream.computeInt32Size(3, type_);
			}
			if (((bitField0_ & 0x00000008) == 0x00000008)) {
				size += CodedOutputStream.computeInt32Size(4, count_);
			}
			if (((bitField0_ & 0x00000010) == 0x00000010)) {
				// The cost of field 5 is measured on its encoded bytes, which may convert a stored
				// String to bytes as a side effect.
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

		/**
		 * All parseFrom overloads delegate to PARSER; the ones inherited from AbstractParser also
		 * reject an uninitialized result, which cannot occur for this type.
		 */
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

		/**
		 * Expects a varint length prefix and reads exactly that many bytes as one message.
		 */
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

		/**
		 * A fresh builder starts with every field at its default and no presence bits.
		 */
		public static RequestReportThirdAdDataBuilder newBuilder() {
			return RequestReportThirdAdDataBuilder.create();
		}

		public RequestReportThirdAdDataBuilder newBuilderForType() {
			return newBuilder();
		}

		public static RequestReportThirdAdDataBuilder newBuilder(RequestReportThirdAdData prototype) {
			// Copies the set fields and unknown fields of prototype into a new builder; the
			// default instance short-circuits inside mergeFrom.
			return newBuilder().mergeFrom(prototype);
		}

		public RequestReportThirdAdDataBuilder toBuilder() {
			return newBuilder(this);
		}

		/**
		 * Typed builder; the generic parameters let inherited fluent methods return this builder
		 * type without casts.
		 */
		public static final class RequestReportThirdAdDataBuilder extends
				GeneratedMessageLite.Builder<RequestReportThirdAdData, RequestReportThirdAdDataBuilder>
				implements RequestReportThirdAdDataOrBuilder {
			// Construct using RequestReportThirdAdData.newBuilder()
			private RequestReportThirdAdDataBuilder() {
				// init does nothing, so the field initialisers below determine the starting state.
				super();
				init();
			}

			private void init() {
			}

			private static RequestReportThirdAdDataBuilder create() {
				return new RequestReportThirdAdDataBuilder();
			}

			/**
			 * Resets every field to its default and clears each presence bit, along with the
			 * unknown fields held by the base builder.
			 */
			public RequestReportThirdAdDataBuilder clear() {
				super.clear();
				// head goes back to the shared default instance, not null, so getHead never
				// returns null after clear.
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

			public RequestReportThirdAdDataBuilder clone() {
				// Clones by building a snapshot and merging it into a new builder, so later
				// changes to either builder do not affect the other.
				return create().mergeFrom(buildPartial());
			}

			public RequestReportThirdAdData getDefaultInstanceForType() {
				return RequestReportThirdAdData.getDefaultInstance();
			}

			/**
			 * Throws only if the built message reports itself uninitialized, which this type never
			 * does.
			 */
			public RequestReportThirdAdData build() {
				RequestReportThirdAdData result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			/**
			 * Copies every value reference into a new message and copies presence bits one to one;
			 * values are copied even when unset because the bit, not the value, decides what
			 * writeTo emits.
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
				// The String-or-ByteString object is shared by reference; each side may later swap
				// its own field to the other form without affecting the other side.
				result.requestData_ = requestData_;
				result.bitField0_ = to_bitField0_;
				return result;
			}

			public RequestReportThirdAdDataBuilder mergeFrom(RequestReportThirdAdData other) {
				// Merging the default instance is a no-op, so it returns before any field is
				// looked at.
				if (other == RequestReportThirdAdData.getDefaultInstance())
					return this;
				if (other.hasHead()) {
					// head is merged field by field through mergeHead, while adid, type, count and
					// requestData are overwritten when set in other.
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
				if (other.hasRequestData()) {
					// requestData is copied in whatever form other holds, which avoids a decode
					// and an encode; the bit is set directly because the only setter takes a
					// String.
					bitField0_ |= 0x00000010;
					requestData_ = other.requestData_;
				}
				// Unknown bytes accumulate: other's are appended after the builder's own.
				setUnknownFields(getUnknownFields().concat(other.unknownFields));
				return this;
			}

			public final boolean isInitialized() {
				return true;
			}

			public RequestReportThirdAdDataBuilder mergeFrom(
					CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws IOException {
				RequestReportThirdAdData parsedMessage = null;
				try {
					// Parses a full message and merges it in, rather than replacing the builder's
					// current values.
					parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
				} catch (InvalidProtocolBufferException e) {
					// Recovers the partial message so the finally block can merge what was read
					// before the error; the exception is still thrown.
					parsedMessage = (RequestReportThirdAdData) e.getUnfinishedMessage();
					throw e;
				} finally {
					if (parsedMessage != null) {
						mergeFrom(parsedMessage);
					}
				}
				return this;
			}

			/**
			 * Same bit layout as the message: 0x1 head, 0x2 adid, 0x4 type, 0x8 count, 0x10
			 * requestData.
			 */
			private int bitField0_;

			/**
			 * Starts at the shared default head, not null, mirroring the message's initFields.
			 */
			private LZModelsPtlbuf.head head_ = LZModelsPtlbuf.head.getDefaultInstance();

			public boolean hasHead() {
				return ((bitField0_ & 0x00000001) == 0x00000001);
			}

			public LZModelsPtlbuf.head getHead() {
				return head_;
			}

			public RequestReportThirdAdDataBuilder setHead(LZModelsPtlbuf.head value) {
				// Null is refused so getHead and writeTo never meet a null head; clear is the way
				// to reset it.
				if (value == null) {
					throw new NullPointerException();
				}
				head_ = value;

				bitField0_ |= 0x00000001;
				return this;
			}

			/**
			 * Takes value as is when no head is set yet or head is still the shared default;
			 * otherwise the two are combined through head's own builder merge, and the result
			 * replaces head_.
			 */
			public RequestReportThirdAdDataBuilder mergeHead(LZModelsPtlbuf.head value) {
				// The identity test against the default instance avoids building a merged copy
				// when there is nothing to merge into.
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

			/**
			 * Setting any value, including 0, marks adid present so it will be written.
			 */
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

			/**
			 * Decodes a ByteString left by a merge and keeps the String only if the bytes are
			 * valid UTF-8, the same rule the message applies.
			 */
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

			/**
			 * Encodes a String once and keeps the bytes for later calls.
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

			public RequestReportThirdAdDataBuilder setRequestData(String value) {
				// Null is refused so the stored value is always a String or a ByteString and the
				// accessors' casts hold.
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000010;
				requestData_ = value;

				return this;
			}

		}

		static {
			// Fills the default instance's fields after it was created with the noInit
			// constructor.
			defaultInstance.initFields();
		}
	}

	/**
	 * Read-only view shared by the message and its builder. Each has-method reports whether the
	 * field was set, because the matching getter returns a default in both cases.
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


  /**
   * Read-only view for ResponseThirdAdData. The repeated fields have no has-method: an empty list
   * stands for absent.
   */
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
    /**
     * Response to a third-party ad fetch: optional rcode (field 1), a list of thirdAd messages (2)
     * and a list of int64 ids (3). Both lists start as Collections.emptyList() and are never null.
     */
    private static final long serialVersionUID = 0L;
    // Use ResponseThirdAdData.newBuilder() to construct.
    private ResponseThirdAdData(GeneratedMessageLite.Builder builder) {
      // Used by buildUnchecked; the builder's unknown fields move to the message and the builder
      // sets the other fields directly.
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private ResponseThirdAdData(boolean noInit) { this.unknownFields = ByteString.EMPTY; }
    
    /**
     * Assigned in the static block at the end of the class, which runs after PARSER is set, in
     * textual order.
     */
    private static final ResponseThirdAdData defaultInstance;
    public static ResponseThirdAdData getDefaultInstance() {
      return defaultInstance;
    }
    
    public ResponseThirdAdData getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    private final ByteString unknownFields;
    private ResponseThirdAdData(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      initFields();
      // Local bits marking which lists this constructor has replaced with its own ArrayList: 0x2
      // for thirdAds_, 0x4 for unavailableAdIds_. The lists start as the shared empty list, which
      // rejects additions, so the first element swaps in a new list.
      int mutable_bitField0_ = 0;
      ByteString.Output unknownFieldsOutput =
          ByteString.newOutput();
      CodedOutputStream unknownFieldsCoder =
          CodedOutputStream.newInstance(unknownFieldsOutput);
      try {
        boolean done = false;
        while (!done) {
          // Tag = field number times 8 plus wire type; for example 18 is field 2,
          // length-delimited.
          int tag = input.readTag();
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
            // Tag 8: field 1, rcode, as a varint.
            case 8: {
              bitField0_ |= 0x00000001;
              rcode_ = input.readInt32();
              break;
            }
            // Tag 18: one thirdAd per occurrence, each appended, so duplicates are kept in wire
            // order.
            case 18: {
              if (!((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
                thirdAds_ = new ArrayList<LZModelsPtlbuf.thirdAd>();
                mutable_bitField0_ |= 0x00000002;
              }
              thirdAds_.add(input.readMessage(LZModelsPtlbuf.thirdAd.PARSER, extensionRegistry));
              break;
            }
            // Tag 24: a single id in unpacked form, field 3 as a varint.
            case 24: {
              if (!((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
                unavailableAdIds_ = new ArrayList<Long>();
                mutable_bitField0_ |= 0x00000004;
              }
              unavailableAdIds_.add(input.readInt64());
              break;
            }
            // Tag 26 is the same field 3 with wire type 2; both encodings are accepted and may be
            // mixed, all feeding one list.
            case 26: {
              // packed form of unavailableAdIds
              int length = input.pushLimit(input.readRawVarint32());
              // pushLimit above confined reading to the packed payload and returned the previous
              // limit. A zero-length payload creates no list, so the field stays the shared empty
              // list.
              if (!((mutable_bitField0_ & 0x00000004) == 0x00000004) && input.getBytesUntilLimit() > 0) {
                unavailableAdIds_ = new ArrayList<Long>();
                mutable_bitField0_ |= 0x00000004;
              }
              // Example: payload bytes 01 96 01 hold two varints, 1 and 150, so the loop adds two
              // ids and stops when getBytesUntilLimit reaches 0.
              while (input.getBytesUntilLimit() > 0) {
                unavailableAdIds_.add(input.readInt64());
              }
              // Restores the outer limit, so reading continues with the tags after the packed
              // payload.
              input.popLimit(length);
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
        // Freezing here in finally means even a partial message handed out through an exception
        // exposes read-only lists.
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
          // Assigned in a nested finally so the final field always gets a value.
          unknownFields = unknownFieldsOutput.toByteString();
        }
        makeExtensionsImmutable();
      }
    }
    /**
     * Typed parser; parsePartialFrom builds the message through the stream constructor and returns
     * it without an initialization check.
     */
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
    
    /**
     * Message presence bits: only 0x1, for rcode. Lists carry no bit; their non-emptiness is their
     * presence.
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
    
    public static final int THIRDADS_FIELD_NUMBER = 2;
    /**
     * Holds the shared empty list or a read-only list, so callers of getThirdAdsList cannot change
     * the message.
     */
    private List<LZModelsPtlbuf.thirdAd> thirdAds_;
    public List<LZModelsPtlbuf.thirdAd> getThirdAdsList() {
      return thirdAds_;
    }
    /**
     * The same list, typed as the read-only interface of its elements.
     */
    public List<? extends LZModelsPtlbuf.thirdAdOrBuilder> 
        getThirdAdsOrBuilderList() {
      return thirdAds_;
    }
    public int getThirdAdsCount() {
      return thirdAds_.size();
    }
    /**
     * Throws IndexOutOfBoundsException for an index outside 0 to getThirdAdsCount() - 1.
     */
    public LZModelsPtlbuf.thirdAd getThirdAds(int index) {
      return thirdAds_.get(index);
    }
    public LZModelsPtlbuf.thirdAdOrBuilder getThirdAdsOrBuilder(
        int index) {
      return thirdAds_.get(index);
    }
    
    public static final int UNAVAILABLEADIDS_FIELD_NUMBER = 3;
    /**
     * Ids are stored boxed as Long; the indexed getter unboxes them.
     */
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
      // Both lists begin as the shared immutable empty list, which the parser replaces on the
      // first element.
      thirdAds_ = Collections.emptyList();
      unavailableAdIds_ = Collections.emptyList();
    }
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
      // Caches the total size before writing.
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeInt32(1, rcode_);
      }
      // Each element is written as its own field-2 record: tag 18, length, bytes.
      for (int i = 0; i < thirdAds_.size(); i++) {
        output.writeMessage(2, thirdAds_.get(i));
      }
      // Ids are written unpacked, one tag 24 per value, even though the parser also accepts the
      // packed form; packed input therefore comes back out unpacked.
      for (int i = 0; i < unavailableAdIds_.size(); i++) {
        output.writeInt64(3, unavailableAdIds_.get(i));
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
      for (int i = 0; i < thirdAds_.size(); i++) {
        size += CodedOutputStream
          .computeMessageSize(2, thirdAds_.get(i));
      }
      {
        // First sums the varint size of every id without tags.
        int dataSize = 0;
        for (int i = 0; i < unavailableAdIds_.size(); i++) {
          dataSize += CodedOutputStream
            .computeInt64SizeNoTag(unavailableAdIds_.get(i));
        }
        size += dataSize;
        // Then adds one tag byte per id, as tag 24 fits in one byte. Example: ids 1 and 150 cost 1
        // + 2 data bytes plus 2 tag bytes, 5 in total, matching the unpacked writeTo.
        size += 1 * getUnavailableAdIdsList().size();
      }
      // Unknown bytes count at their raw length.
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
    /**
     * Copies the prototype's set fields, list contents and unknown fields into a new builder.
     */
    public static Builder newBuilder(ResponseThirdAdData prototype) {
      return newBuilder().mergeFromData(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Builder bits: 0x1 marks rcode set, while 0x2 and 0x4 mean this builder owns a private
     * ArrayList for thirdAds_ or unavailableAdIds_. Without that bit the list may be shared with a
     * message and must be copied before any change.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<ResponseThirdAdData, Builder>
       implements ResponseThirdAdDataOrBuilder {
      // Construct using com.dorvinia.lizhifm.protocol.LZAdPtlbuf.ResponseThirdAdData.newBuilder()
      private Builder() {
        // initBuilder does nothing; the field initialisers give the starting state.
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
      
      public Builder clearFields() {
        // Clears the base builder's unknown fields first, then each field and bit.
        super.clear();
        rcode_ = 0;
        bitField0_ = (bitField0_ & ~0x00000001);
        // Lists return to the shared empty list, and clearing 0x2 and 0x4 records that no private
        // copy is held any more.
        thirdAds_ = Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000002);
        unavailableAdIds_ = Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000004);
        return this;
      }
      
      @Override
      public Builder clone() {
        // Clones through a snapshot message so the copy shares only read-only lists; the first
        // change on either side copies.
        return create().mergeFromData(buildUnchecked());
      }
      
      @Override
      public ResponseThirdAdData getDefaultInstanceForType() {
        return defaultInstance();
      }
      
      /**
       * Public helper returning the shared default message, used by getDefaultInstanceForType.
       */
      public ResponseThirdAdData defaultInstance() {
        return ResponseThirdAdData.getDefaultInstance();
      }
      
      /**
       * Checks initialization, which for this type always passes, so build and buildPartial return
       * the same kind of result.
       */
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
       * Hands the builder's lists to the new message: an owned ArrayList is wrapped read-only and
       * ownership is dropped, so a later change in this builder copies first and never alters the
       * built message.
       */
      public ResponseThirdAdData buildUnchecked() {
        ResponseThirdAdData result = new ResponseThirdAdData(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.rcode_ = rcode_;
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
          // After this, builder and message share one read-only list; ensureThirdAdsIsMutable
          // copies it on the builder's next change.
          thirdAds_ = Collections.unmodifiableList(thirdAds_);
          bitField0_ = (bitField0_ & ~0x00000002);
        }
        result.thirdAds_ = thirdAds_;
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
          unavailableAdIds_ = Collections.unmodifiableList(unavailableAdIds_);
          bitField0_ = (bitField0_ & ~0x00000004);
        }
        result.unavailableAdIds_ = unavailableAdIds_;
        // Only rcode's bit is carried over; the ownership bits 0x2 and 0x4 mean nothing to the
        // message.
        result.bitField0_ = to_bitField0_;
        return result;
      }
      
      @Override
      public Builder mergeFrom(ResponseThirdAdData other) {
        return mergeFromData(other);
      }
      
      public Builder mergeFromData(ResponseThirdAdData other) {
        // Identity check against the default instance; that message has nothing to add.
        if (other == ResponseThirdAdData.getDefaultInstance()) return this;
        if (other.hasRcode()) {
          setRcode(other.getRcode());
        }
        // Empty lists in other are skipped. Into an empty builder list the other's read-only list
        // is adopted as is and ownership cleared, saving a copy; otherwise the builder copies if
        // needed and appends. Example: builder [a] merged with [b, c] gives [a, b, c].
        if (!other.thirdAds_.isEmpty()) {
          if (thirdAds_.isEmpty()) {
            thirdAds_ = other.thirdAds_;
            bitField0_ = (bitField0_ & ~0x00000002);
          } else {
            ensureThirdAdsIsMutable();
            thirdAds_.addAll(other.thirdAds_);
          }
        }
        // Same rule as for thirdAds, applied to the id list.
        if (!other.unavailableAdIds_.isEmpty()) {
          if (unavailableAdIds_.isEmpty()) {
            unavailableAdIds_ = other.unavailableAdIds_;
            bitField0_ = (bitField0_ & ~0x00000004);
          } else {
            ensureUnavailableAdIdsIsMutable();
            unavailableAdIds_.addAll(other.unavailableAdIds_);
          }
          
        }
        // Other's unknown bytes are appended after the builder's own.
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
      
      public Builder mergeFromStream(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        // Parses one message and merges it; the builder keeps fields the input does not carry.
        ResponseThirdAdData parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          // Recovers the partial message for the merge in the finally block before the exception
          // propagates.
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
      /**
       * Marks rcode present whatever the value, so 0 is written too.
       */
      public Builder setRcode(int value) {
        bitField0_ |= 0x00000001;
        rcode_ = value;
        
        return this;
      }
      
      /**
       * Starts as the shared immutable empty list; ownership bit 0x2 stays clear until a private
       * copy exists.
       */
      private List<LZModelsPtlbuf.thirdAd> thirdAds_ = Collections.emptyList();
      /**
       * Copy-on-write: the first change after building, clearing or adopting a shared list copies
       * it into a new ArrayList, and the bit stops later changes from copying again.
       */
      private void ensureThirdAdsIsMutable() {
        if (!((bitField0_ & 0x00000002) == 0x00000002)) {
          thirdAds_ = new ArrayList<LZModelsPtlbuf.thirdAd>(thirdAds_);
          bitField0_ |= 0x00000002;
         }
      }
      
      public List<LZModelsPtlbuf.thirdAd> getThirdAdsList() {
        // Wrapped read-only so callers cannot change the list behind the ownership bit's back.
        return Collections.unmodifiableList(thirdAds_);
      }
      public int getThirdAdsCount() {
        return thirdAds_.size();
      }
      public LZModelsPtlbuf.thirdAd getThirdAds(int index) {
        return thirdAds_.get(index);
      }
      
      private List<Long> unavailableAdIds_ = Collections.emptyList();
      /**
       * Same copy-on-write scheme for the id list, keyed on bit 0x4.
       */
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
      // Creates the default instance and then fills its fields with initFields.
      defaultInstance = new ResponseThirdAdData(true);
      defaultInstance.initFields();
    }
  }

  /**
   * Read-only view of RequestThirdAdData, shared by the message and its builder; the existing
   * field comments give each field's number and protobuf type.
   */
  public interface RequestThirdAdDataOrBuilder
      extends
      com.google.protobuf.MessageLiteOrBuilder {
    
    // optional head head = 1;
    
    boolean hasHead();
    
    LZModelsPtlbuf.head getHead();
    
    // repeated .thirdAdRequester adList = 2;
    
    List<LZModelsPtlbuf.thirdAdRequester> 
        getAdListList();
    
    LZModelsPtlbuf.thirdAdRequester getAdList(int index);
    
    int getAdListCount();
    
    // optional string clientIp = 3;
    
    boolean hasClientIp();
    
    String getClientIp();
    
    ByteString
        getClientIpBytes();
    
    // optional double longitude = 4;
    
    boolean hasLongitude();
    
    double getLongitude();
    
    // optional double latitude = 5;
    
    boolean hasLatitude();
    
    double getLatitude();
    
  }

  
  /**
   * Request to fetch third-party ads: optional head (1), a list of thirdAdRequester messages (2),
   * a client IP string (3), and longitude and latitude as doubles (4, 5). Message bits are 0x1
   * head, 0x2 clientIp, 0x4 longitude, 0x8 latitude; the list has no bit.
   */
  public static final class RequestThirdAdData extends
      com.google.protobuf.GeneratedMessageLite
      implements RequestThirdAdDataOrBuilder {
    private static final long serialVersionUID = 0L;
    
    /**
     * Used by buildPartial: the builder's unknown fields move across, and the builder then sets
     * the other fields directly.
     */
    private RequestThirdAdData(Builder builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private RequestThirdAdData(boolean noInit) {
      this.unknownFields = ByteString.EMPTY;
    }
    
    /**
     * Assigned only in the static block at the end of the class, after PARSER.
     */
    private static final RequestThirdAdData defaultInstance;
    public static RequestThirdAdData getDefaultInstance() {
      return defaultInstance;
    }
    
    public RequestThirdAdData getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    private final ByteString unknownFields;

    /**
     * Reads head, ad requesters, client IP and coordinates by tag; unknown tags are copied aside,
     * and failures carry this partial message.
     */
    private RequestThirdAdData(CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      initFields();
      // Local bit 0x2 marks that adList_ has been replaced by this constructor's own ArrayList,
      // which the finally block then freezes.
      int mutable_bitField0_ = 0;
      // This local output shadows the unknownFields field; the field is assigned in the finally
      // block through this.unknownFields.
      ByteString.Output unknownFields=
          ByteString.newOutput();
      CodedOutputStream unknownFieldsCodedOutput=
          CodedOutputStream.newInstance(unknownFields);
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
            // Tag 10: head, length-delimited; a second occurrence is merged into the first one
            // instead of replacing it.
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
            // Tag 18: one thirdAdRequester per occurrence, appended in wire order.
            case 18: {
              if (!((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
                adList_ = new ArrayList<LZModelsPtlbuf.thirdAdRequester>();
                mutable_bitField0_ |= 0x00000002;
              }
              adList_.add(input.readMessage(LZModelsPtlbuf.thirdAdRequester.PARSER, extensionRegistry));
              break;
            }
            // Tag 26: field 3, client IP, kept as raw bytes until getClientIp decodes them; note
            // its message bit is 0x2, not 0x4.
            case 26: {
              ByteString bs = input.readBytes();
              bitField0_ |= 0x00000002;
              clientIp_ = bs;
              break;
            }
            // Tag 33 is field 4 with wire type 1, a fixed 64-bit value, read as a double.
            case 33: {
              bitField0_ |= 0x00000004;
              longitude_ = input.readDouble();
              break;
            }
            // Tag 41: field 5, also a fixed 64-bit double.
            case 41: {
              bitField0_ |= 0x00000008;
              latitude_ = input.readDouble();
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
        // Freezes the list in finally so a partial message passed through an exception cannot be
        // changed either.
        if (((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
          adList_ = Collections.unmodifiableList(adList_);
        }
        try {
          unknownFieldsCodedOutput.flush();
        } catch (IOException e) {
        } finally {
          // this. is required here because the local output variable has the same name as the
          // field.
          this.unknownFields = unknownFields.toByteString();
        }
        makeExtensionsImmutable();
      }
    }
    
    /**
     * Typed parser building the message through the stream constructor.
     */
    public static Parser<RequestThirdAdData> PARSER =
        new com.google.protobuf.AbstractParser<RequestThirdAdData>() {
      public RequestThirdAdData parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new RequestThirdAdData(input, extensionRegistry);
      }
    };

    @Override
    public Parser<RequestThirdAdData> getParserForType() {
      return PARSER;
    }
    
    /**
     * Message presence bits; the list has none, which is why clientIp sits at 0x2 here even though
     * it is field 3.
     */
    private int bitField0_;
    // optional head head = 1;
    public static final int HEAD_FIELD_NUMBER = 1;
    private LZModelsPtlbuf.head head_;
    public boolean hasHead() {
      
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    
    public LZModelsPtlbuf.head getHead() {
      return head_;
    }
    
    // repeated .thirdAdRequester adList = 2;
    public static final int ADLIST_FIELD_NUMBER = 2;
    /**
     * Holds the shared empty list or a read-only list, never a list callers could change.
     */
    private List<LZModelsPtlbuf.thirdAdRequester> adList_;

    public List<LZModelsPtlbuf.thirdAdRequester> getAdListList() {
      return adList_;
    }

    public List<? extends LZModelsPtlbuf.thirdAdRequesterOrBuilder> 
        getAdListOrBuilderList() {
      return adList_;
    }

    public int getAdListCount() {
      return adList_.size();
    }

    public LZModelsPtlbuf.thirdAdRequester getAdList(int index) {
      return adList_.get(index);
    }

    public LZModelsPtlbuf.thirdAdRequesterOrBuilder getAdListOrBuilder(
        int index) {
      return adList_.get(index);
    }
    
    // optional string clientIp = 3;
    public static final int CLIENTIP_FIELD_NUMBER = 3;
    /**
     * Holds a String from a builder or the raw ByteString from the wire; the accessors below swap
     * it to the form last requested.
     */
    private Object clientIp_;
    public boolean hasClientIp() {
      
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    
    /**
     * Decodes on demand and keeps the String only when the bytes are valid UTF-8, so invalid input
     * keeps its exact bytes for writing.
     */
    public String getClientIp() {
      Object ref = clientIp_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          clientIp_ = s;
        }
        return s;
      }
    }

    /**
     * Encodes a stored String once and keeps the bytes for later writes and size counts.
     */
    public ByteString getClientIpBytes() {
      Object ref = clientIp_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8((String) ref);
        clientIp_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    
    // optional double longitude = 4;
    public static final int LONGITUDE_FIELD_NUMBER = 4;
    /**
     * Defaults to 0D; hasLongitude separates an absent value from an explicit 0.
     */
    private double longitude_;
    public boolean hasLongitude() {
      
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    
    public double getLongitude() {
      return longitude_;
    }
    
    // optional double latitude = 5;
    public static final int LATITUDE_FIELD_NUMBER = 5;
    private double latitude_;
    public boolean hasLatitude() {
      
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    
    public double getLatitude() {
      return latitude_;
    }
    
    private void initFields() {
      head_ = LZModelsPtlbuf.head.getDefaultInstance();
      // Starts as the shared immutable empty list, replaced by the parser on the first element.
      adList_ = java.util.Collections.emptyList();
      clientIp_ = "";
      longitude_ = 0D;
      latitude_ = 0D;
    }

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
      // Caches the size before writing.
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeMessage(1, head_);
      }
      // Each requester is written as its own field-2 record.
      for (int i = 0; i < adList_.size(); i++) {
        output.writeMessage(2, adList_.get(i));
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        // Written as bytes, so a client IP that arrived as invalid UTF-8 goes out unchanged.
        output.writeBytes(3, getClientIpBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        // Doubles are written as 8 fixed bytes after a one-byte tag, whatever the value.
        output.writeDouble(4, longitude_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeDouble(5, latitude_);
      }
      output.writeRawBytes(unknownFields);
    }

    private int memoizedSerializedSize = -1;
    @Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream
          .computeMessageSize(1, head_);
      }
      // Each element costs tag + length varint + its own size.
      for (int i = 0; i < adList_.size(); i++) {
        size += CodedOutputStream
          .computeMessageSize(2, adList_.get(i));
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream
          .computeBytesSize(3, getClientIpBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        // Each set double costs 1 tag byte + 8 = 9 bytes, so both coordinates together add 18.
        size += CodedOutputStream
          .computeDoubleSize(4, longitude_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += CodedOutputStream
          .computeDoubleSize(5, latitude_);
      }
      size += unknownFields.size();
      memoizedSerializedSize = size;
      return size;
    }
    


    @Override
    protected Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }
    
    public static RequestThirdAdData parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static RequestThirdAdData parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static RequestThirdAdData parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static RequestThirdAdData parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static RequestThirdAdData parseFrom(InputStream input)
        throws IOException {
      return PARSER.parseFrom(input);
    }

    public static RequestThirdAdData parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static RequestThirdAdData parseDelimitedFrom(InputStream input)
        throws IOException {
      return PARSER.parseDelimitedFrom(input);
    }

    public static RequestThirdAdData parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }

    public static RequestThirdAdData parseFrom(CodedInputStream input)
        throws IOException {
      return PARSER.parseFrom(input);
    }

    public static RequestThirdAdData parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Copies the prototype's set fields and list into a new builder.
     */
    public static Builder newBuilder(RequestThirdAdData prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Builder with a bit layout of its own: 0x1 head, 0x2 ownership of a private adList_ copy, 0x4
     * clientIp, 0x8 longitude, 0x10 latitude. buildPartial shifts the last three down one place
     * because the message keeps no bit for the list.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<RequestThirdAdData, Builder>
        implements RequestThirdAdDataOrBuilder {

      /**
       * Builder bits, laid out as described above and distinct from the message's bitField0_.
       */
      private int builderBits;

      private LZModelsPtlbuf.head head_= LZModelsPtlbuf.head.getDefaultInstance();
      /**
       * Starts as the shared immutable empty list; ownership bit 0x2 is clear until a private copy
       * exists.
       */
      private List<LZModelsPtlbuf.thirdAdRequester> adList_ = java.util.Collections.emptyList();
      /**
       * Holds a String set by a caller or a ByteString copied from a message; the accessors switch
       * between the two.
       */
      private Object clientIp_ = "";
      private double longitude_ ;
      private double latitude_ ;

      /**
       * initBuilder does nothing; the field initialisers above give the starting state.
       */
      private Builder() {
		  super();
        initBuilder();
      }

      // Nothing to prepare; kept as the builder's init hook.
      private void initBuilder() {
      }

      private static Builder create() {
        return new Builder();
      }

      @Override
      public Builder clone() {
        // Clones through a snapshot message; the list becomes shared read-only and is copied on
        // the next change.
        return create().mergeFrom(buildPartial());
      }

      @Override
      public Builder clear() {
        // Clears the base builder's unknown fields, then every field and bit, including the list
        // ownership bit 0x2.
        super.clear();
        head_ = LZModelsPtlbuf.head.getDefaultInstance();
        builderBits = (builderBits & ~0x00000001);
        adList_ = java.util.Collections.emptyList();
        builderBits = (builderBits & ~0x00000002);
        clientIp_ = "";
        builderBits = (builderBits & ~0x00000004);
        longitude_ = 0D;
        builderBits = (builderBits & ~0x00000008);
        latitude_ = 0D;
        builderBits = (builderBits & ~0x00000010);
        return this;
      }

      public RequestThirdAdData getDefaultInstanceForType() {
        // Resolves to the enclosing message's static getDefaultInstance.
        return getDefaultInstance();
      }

      /**
       * The initialization check always passes for this type, so build returns what buildPartial
       * returns.
       */
      public RequestThirdAdData build() {
        RequestThirdAdData result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Copies values and translates builder bits into the message layout, where the list has no
       * presence bit.
       */
      public RequestThirdAdData buildPartial() {
        RequestThirdAdData result = new RequestThirdAdData(this);
        int from_bitField0_ = builderBits;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.head_ = head_;
        // An owned list is frozen and the ownership bit dropped, so later changes in this builder
        // copy first and never reach the built message.
        if (((builderBits & 0x00000002) == 0x00000002)) {
          adList_ = java.util.Collections.unmodifiableList(adList_);
          builderBits = (builderBits & ~0x00000002);
        }
        result.adList_ = adList_;
        // Builder bit 0x4 (clientIp) becomes message bit 0x2; likewise 0x8 becomes 0x4 and 0x10
        // becomes 0x8. Example: builderBits 0x15 (head, clientIp, latitude) yields message bits
        // 0x1 | 0x2 | 0x8 = 0xB.
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000002;
        }
        result.clientIp_ = clientIp_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000004;
        }
        result.longitude_ = longitude_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000008;
        }
        result.latitude_ = latitude_;
        // The message gets only the translated bits; the ownership bit is never carried over.
        result.bitField0_ = to_bitField0_;
        return result;
      }

      @Override
      public Builder mergeFrom(RequestThirdAdData other) {
        // The default instance has nothing to merge, so it returns early.
        if (other == RequestThirdAdData.getDefaultInstance()) return this;
        if (other.hasHead()) {
          mergeHead(other.getHead());
        }
        // An empty builder list adopts other's read-only list without copying; a non-empty one is
        // copied if shared and then appended to.
        if (!other.adList_.isEmpty()) {
          if (adList_.isEmpty()) {
            adList_ = other.adList_;
            builderBits = (builderBits & ~0x00000002);
          } else {
            ensureAdListIsMutable();
            adList_.addAll(other.adList_);
          }
          
        }
        if (other.hasClientIp()) {
          // Uses the builder's clientIp bit 0x4, not the message's 0x2, and copies the stored form
          // without decoding.
          builderBits |= 0x00000004;
          clientIp_ = other.clientIp_;
          
        }
        if (other.hasLongitude()) {
          setLongitude(other.getLongitude());
        }
        if (other.hasLatitude()) {
          setLatitude(other.getLatitude());
        }
        // Appends other's unknown bytes after the builder's own.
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
        // Parses a full message and merges it into this builder, keeping fields the input lacks.
        RequestThirdAdData parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          // Recovers the partial message so the finally block still merges it before the exception
          // propagates.
          parsedMessage = (RequestThirdAdData) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      
      // optional head head = 1;
      public boolean hasHead() {
        // Builder bit 0x1; the message uses the same bit for head.
        return ((builderBits & 0x00000001) == 0x00000001);
      }
      public LZModelsPtlbuf.head getHead() {
        return head_;
      }
      /**
       * Null is refused so head_ is always a real message for getHead and buildPartial.
       */
      public Builder setHead(LZModelsPtlbuf.head value) {
        if (value == null) {
          throw new NullPointerException();
        }
        head_ = value;
        
        builderBits |= 0x00000001;
        return this;
      }
      /**
       * Takes value as is when no head is set or head is still the shared default; otherwise
       * combines the two through head's own builder merge.
       */
      public Builder mergeHead(LZModelsPtlbuf.head value) {
        if (((builderBits & 0x00000001) == 0x00000001) &&
            head_ != LZModelsPtlbuf.head.getDefaultInstance()) {
          head_ =
            LZModelsPtlbuf.head.newBuilder(head_).mergeFrom(value).buildPartial();
        } else {
          head_ = value;
        }

        builderBits |= 0x00000001;
        return this;
      }
      
      // repeated .thirdAdRequester adList = 2;
      private void ensureAdListIsMutable() {
        // Copy-on-write for the list, keyed on ownership bit 0x2.
        if (!((builderBits & 0x00000002) == 0x00000002)) {
          adList_ = new ArrayList<LZModelsPtlbuf.thirdAdRequester>(adList_);
          builderBits |= 0x00000002;
         }
      }

      public List<LZModelsPtlbuf.thirdAdRequester> getAdListList() {
        // Wrapped read-only so callers cannot change the list behind the ownership bit's back.
        return java.util.Collections.unmodifiableList(adList_);
      }
      public int getAdListCount() {
        return adList_.size();
      }
      public LZModelsPtlbuf.thirdAdRequester getAdList(int index) {
        return adList_.get(index);
      }

      public Builder addAllAdList(
          Iterable<? extends LZModelsPtlbuf.thirdAdRequester> values) {
          // Copies a shared list before appending, so a message built earlier keeps its list
          // unchanged.
          ensureAdListIsMutable();
          // Appends the values in iteration order to the now private list.
          com.google.protobuf.AbstractMessageLite.Builder.addAll(
              values, adList_);        
        return this;
      }


      
      // optional string clientIp = 3;
      public boolean hasClientIp() {
        // Builder bit 0x4; buildPartial moves it to message bit 0x2.
        return ((builderBits & 0x00000004) == 0x00000004);
      }
      /**
       * Decodes a ByteString left by a merge; the String is kept only when the bytes are valid
       * UTF-8.
       */
      public String getClientIp() {
        Object ref = clientIp_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs
              .toStringUtf8();
          if (bs.isValidUtf8()) {
            clientIp_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }
      public ByteString
          getClientIpBytes() {
        // Encodes a stored String once and keeps the bytes.
        Object ref = clientIp_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8((String) ref);
          clientIp_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      
      
      // optional double longitude = 4;
      public boolean hasLongitude() {
        return ((builderBits & 0x00000008) == 0x00000008);
      }
      public double getLongitude() {
        return longitude_;
      }
      /**
       * Builder bit 0x8 here becomes message bit 0x4; any value, 0D included, marks the field set.
       */
      public Builder setLongitude(double value) {
        builderBits |= 0x00000008;
        longitude_ = value;
        
        return this;
      }
      
      // optional double latitude = 5;
      public boolean hasLatitude() {
        return ((builderBits & 0x00000010) == 0x00000010);
      }
      public double getLatitude() {
        return latitude_;
      }
      /**
       * Builder bit 0x10 here becomes message bit 0x8.
       */
      public Builder setLatitude(double value) {
        builderBits |= 0x00000010;
        latitude_ = value;
        
        return this;
      }
    }

    static {
      // Creates the default instance after PARSER, set earlier in textual order, then fills its
      // fields.
      defaultInstance = new RequestThirdAdData(true);
      defaultInstance.initFields();
    }
  }

  /**
   * Response to an app start: optional rcode (1), a bool hasCmd (2), a pushAd message (3) and an
   * encryptPushAd string (4). Presence bits 0x1 to 0x8 follow that order on both message and
   * builder.
   */
  public static final class ResponseStartAppData extends
      GeneratedMessageLite implements
      ResponseStartAppDataOrBuilder {
    
    /**
     * Used by buildUnchecked; the builder's unknown fields move across and the builder then sets
     * the other fields.
     */
    private ResponseStartAppData(com.google.protobuf.GeneratedMessageLite.Builder builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private ResponseStartAppData(boolean noInit) { this.unknownFields = ByteString.EMPTY; }
    
    /**
     * Assigned in the static block at the end of the class.
     */
    private static final ResponseStartAppData defaultInstance;
    public static ResponseStartAppData getDefaultInstance() {
      return defaultInstance;
    }
    
    @Override
    public ResponseStartAppData getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    private final ByteString unknownFields;
    /**
     * Reads the four fields by tag; unknown tags are copied aside and failures carry this partial
     * message.
     */
    private ResponseStartAppData(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      initFields();
      ByteString.Output unknownFieldsOutput =
          ByteString.newOutput();
      CodedOutputStream unknownFieldsCodedOutput = CodedOutputStream.newInstance(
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
            // Tag 8: field 1, rcode, as a varint.
            case 8: {
              bitField0_ |= 0x00000001;
              rcode_ = input.readInt32();
              break;
            }
            // Tag 16: field 2 as a varint read as bool.
            case 16: {
              bitField0_ |= 0x00000002;
              hasCmd_ = input.readBool();
              break;
            }
            // Tag 26: pushAd, length-delimited; a second occurrence is merged into the first.
            case 26: {
              LZModelsPtlbuf.pushAd.Builder subBuilder = null;
              if (((bitField0_ & 0x00000004) == 0x00000004)) {
                subBuilder = pushAd_.toBuilder();
              }
              pushAd_ = input.readMessage(LZModelsPtlbuf.pushAd.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(pushAd_);
                pushAd_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000004;
              break;
            }
            // Tag 34: field 4, kept as raw bytes until getEncryptPushAd decodes them.
            case 34: {
              ByteString bs = input.readBytes();
              bitField0_ |= 0x00000008;
              encryptPushAd_ = bs;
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
        } finally {
          unknownFields = unknownFieldsOutput.toByteString();
        }
        makeExtensionsImmutable();
      }
    }
    /**
     * Raw AbstractParser: parsePartialFrom returns Object, and parseMessage is the typed route to
     * the constructor.
     */
    public static Parser<ResponseStartAppData> PARSER =
        new com.google.protobuf.AbstractParser() {
      @Override
      public Object parsePartialFrom(
              CodedInputStream input,
              ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return parseMessage(input, extensionRegistry);
      }

      public ResponseStartAppData parseMessage(
              CodedInputStream input,
              ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new ResponseStartAppData(input, extensionRegistry);
      }
    };
    
    @Override
    public Parser<ResponseStartAppData> getParserForType() {
      return PARSER;
    }
    
    /**
     * Presence bits: 0x1 rcode, 0x2 hasCmd, 0x4 pushAd, 0x8 encryptPushAd.
     */
    private int bitField0_;
    public static final int RCODE_FIELD_NUMBER = 1;
    private int rcode_;
    @Override
    public boolean hasRcode() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    @Override
    public int getRcode() {
      return rcode_;
    }
    
    /**
     * A data field named hasCmd, so its presence check reads hasHasCmd: getHasCmd returns the
     * value, hasHasCmd whether it was sent.
     */
    public static final int HASCMD_FIELD_NUMBER = 2;
    private boolean hasCmd_;
    @Override
    public boolean hasHasCmd() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    @Override
    public boolean getHasCmd() {
      return hasCmd_;
    }
    
    public static final int PUSHAD_FIELD_NUMBER = 3;
    /**
     * Never null: it starts as the shared default pushAd and is only replaced by a parsed or
     * merged one.
     */
    private LZModelsPtlbuf.pushAd pushAd_;
    @Override
    public boolean hasPushAd() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    @Override
    public LZModelsPtlbuf.pushAd getPushAd() {
      return pushAd_;
    }
    
    public static final int ENCRYPTPUSHAD_FIELD_NUMBER = 4;
    /**
     * Holds a String or the raw ByteString read from the wire; the accessors swap it to the form
     * last requested.
     */
    private Object encryptPushAd_;
    @Override
    public boolean hasEncryptPushAd() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * Decodes on demand and keeps the String only when the bytes are valid UTF-8, so other bytes
     * are written back unchanged.
     */
    @Override
    public String getEncryptPushAd() {
      Object ref = encryptPushAd_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          encryptPushAd_ = s;
        }
        return s;
      }
    }
    @Override
    public ByteString
        getEncryptPushAdBytes() {
      Object ref = encryptPushAd_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8((String) ref);
        encryptPushAd_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    
    private void initFields() {
      rcode_ = 0;
      hasCmd_ = false;
      // Shared default pushAd rather than null, so getPushAd always returns a message.
      pushAd_ = LZModelsPtlbuf.pushAd.getDefaultInstance();
      encryptPushAd_ = "";
    }
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;
      
      memoizedIsInitialized = 1;
      return true;
    }
    
    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Caches the size before writing.
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeInt32(1, rcode_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeBool(2, hasCmd_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeMessage(3, pushAd_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        // Written as bytes, so a value that arrived as invalid UTF-8 goes back out unchanged.
        output.writeBytes(4, getEncryptPushAdBytes());
      }
      output.writeRawBytes(unknownFields);
    }
    
    private int memoizedSerializedSize = -1;
    @Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream
          .computeInt32Size(1, rcode_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        // A bool always costs 2 bytes: one tag byte and one data byte.
        size += CodedOutputStream
          .computeBoolSize(2, hasCmd_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        // pushAd costs tag + length varint + its own serialized size.
        size += CodedOutputStream
          .computeMessageSize(3, pushAd_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += CodedOutputStream
          .computeBytesSize(4, getEncryptPushAdBytes());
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
    
    public static ResponseStartAppData parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static ResponseStartAppData parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static ResponseStartAppData parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static ResponseStartAppData parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static ResponseStartAppData parseFrom(InputStream input)
        throws IOException {
      return PARSER.parseFrom(input);
    }
    public static ResponseStartAppData parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    public static ResponseStartAppData parseDelimitedFrom(InputStream input)
        throws IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static ResponseStartAppData parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static ResponseStartAppData parseFrom(
        CodedInputStream input)
        throws IOException {
      return PARSER.parseFrom(input);
    }
    public static ResponseStartAppData parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    
    /**
     * A new builder starts with every field at its default and no bits set.
     */
    public static ResponseStartAppDataBuilder newBuilder() { return ResponseStartAppDataBuilder.newBuilderInstance(); }
    @Override
    public ResponseStartAppDataBuilder newBuilderForType() { return newBuilder(); }
    /**
     * Copies the prototype's set fields and unknown fields through mergeFromMessage.
     */
    public static ResponseStartAppDataBuilder newBuilder(ResponseStartAppData prototype) {
      return newBuilder().mergeFromMessage(prototype);
    }
    @Override
    public ResponseStartAppDataBuilder toBuilder() { return newBuilder(this); }
    
    /**
     * Builder with plain field names and builderBits in the same 0x1 to 0x8 layout as the message,
     * so buildUnchecked copies bits one to one. The overrides below bridge the raw base builder
     * API to the typed methods.
     */
    public static final class ResponseStartAppDataBuilder extends
        com.google.protobuf.GeneratedMessageLite.Builder implements
        ResponseStartAppDataOrBuilder {
      private int builderBits;
      private int rcode ;
      private boolean hasCmd ;
      /**
       * Starts at the shared default pushAd; setPushAd uses this identity to decide between
       * replacing and merging.
       */
      private LZModelsPtlbuf.pushAd pushAd = LZModelsPtlbuf.pushAd.getDefaultInstance();
      /**
       * Holds a String or a ByteString copied from a message; the accessors switch between the
       * two.
       */
      private Object encryptPushAd  = "";

      // Library bridge overrides delegating to the typed builder methods below.
      @Override
      public GeneratedMessageLite.Builder clear() {
        return resetFields();
      }

      @Override
      public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite message) {
        // The cast fails with ClassCastException if a different message type is passed.
        return mergeFromMessage((ResponseStartAppData) message);
      }

      @Override
      public GeneratedMessageLite.Builder clone() {
        return clone_3();
      }

      @Override
      public com.google.protobuf.AbstractMessageLite.Builder mergeFrom(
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
        return getDefaultMessage();
      }



      private ResponseStartAppDataBuilder() {
        // The called method does nothing; the field initialisers give the starting state.
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
      }
      private static ResponseStartAppDataBuilder newBuilderInstance() {
        return new ResponseStartAppDataBuilder();
      }
      public ResponseStartAppDataBuilder resetFields() {
        // Clears the base builder's unknown fields, then each field and its bit.
        super.clear();
        rcode = 0;
        builderBits = (builderBits & ~0x00000001);
        hasCmd = false;
        builderBits = (builderBits & ~0x00000002);
        pushAd = LZModelsPtlbuf.pushAd.getDefaultInstance();
        builderBits = (builderBits & ~0x00000004);
        encryptPushAd = "";
        builderBits = (builderBits & ~0x00000008);
        return this;
      }
      
      public ResponseStartAppDataBuilder clone_3() {
        // Clones through a snapshot message into a new builder, so the two builders are
        // independent afterwards.
        return newBuilderInstance().mergeFromMessage(buildUnchecked());
      }
      
      public ResponseStartAppData getDefaultMessage() {
        return ResponseStartAppData.getDefaultInstance();
      }

      public ResponseStartAppData buildChecked() {
        ResponseStartAppData result = buildUnchecked();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      /**
       * Copies each value, set or not, and each builder bit to the same message bit.
       */
      public ResponseStartAppData buildUnchecked() {
        ResponseStartAppData result = new ResponseStartAppData(this);
        int from_bitField0_ = builderBits;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.rcode_ = rcode;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.hasCmd_ = hasCmd;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.pushAd_ = pushAd;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.encryptPushAd_ = encryptPushAd;
        result.bitField0_ = to_bitField0_;
        return result;
      }
      
      public ResponseStartAppDataBuilder mergeFromMessage(ResponseStartAppData other) {
        // The default instance has nothing to merge, so it returns early.
        if (other == ResponseStartAppData.getDefaultInstance()) return this;
        if (other.hasRcode()) {
          setRcode(other.getRcode());
        }
        // Scalars overwrite only when set in other; an unset field leaves the builder's value and
        // bit alone.
        if (other.hasHasCmd()) {
          setHasCmd(other.getHasCmd());
        }
        if (other.hasPushAd()) {
          setPushAd(other.getPushAd());
        }
        if (other.hasEncryptPushAd()) {
          // Copies encryptPushAd in its stored form, avoiding a decode and encode, and sets bit
          // 0x8 directly.
          builderBits |= 0x00000008;
          encryptPushAd = other.encryptPushAd_;
        }
        // Appends other's unknown bytes after the builder's own.
        setUnknownFields(getUnknownFields().concat(other.unknownFields));
        return this;
      }
      
      @Override
      public final boolean isInitialized() {
        return true;
      }
      
      /**
       * Parses a full message and merges it into the builder, keeping fields the input lacks.
       */
      public ResponseStartAppDataBuilder mergeFromStream(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        ResponseStartAppData parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          // Recovers the partial message so the finally block still merges it before the exception
          // propagates.
          parsedMessage = (ResponseStartAppData) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFromMessage(parsedMessage);
          }
        }
        return this;
      }
      
      @Override
      public boolean hasRcode() {
        return ((builderBits & 0x00000001) == 0x00000001);
      }
      @Override
      public int getRcode() {
        return rcode;
      }
      public ResponseStartAppDataBuilder setRcode(int value) {
        builderBits |= 0x00000001;
        rcode = value;
        
        return this;
      }
      
      @Override
      public boolean hasHasCmd() {
        return ((builderBits & 0x00000002) == 0x00000002);
      }
      @Override
      public boolean getHasCmd() {
        return hasCmd;
      }
      /**
       * Any value, false included, marks hasCmd present, so false is written too.
       */
      public ResponseStartAppDataBuilder setHasCmd(boolean value) {
        builderBits |= 0x00000002;
        hasCmd = value;
        
        return this;
      }
      
      @Override
      public boolean hasPushAd() {
        return ((builderBits & 0x00000004) == 0x00000004);
      }
      @Override
      public LZModelsPtlbuf.pushAd getPushAd() {
        return pushAd;
      }
      // Merges into an already set, non-default pushAd; otherwise replaces it.
      public ResponseStartAppDataBuilder setPushAd(LZModelsPtlbuf.pushAd value) {
        // The identity test against the shared default avoids building a merged copy when there is
        // nothing to merge into.
        if (((builderBits & 0x00000004) == 0x00000004) &&
            pushAd != LZModelsPtlbuf.pushAd.getDefaultInstance()) {
          pushAd =
              LZModelsPtlbuf.pushAd.newBuilder(pushAd).mergeFrom(value).buildPartial();
        } else {
          pushAd = value;
        }
        
        builderBits |= 0x00000004;
        return this;
      }
      
      @Override
      public boolean hasEncryptPushAd() {
        return ((builderBits & 0x00000008) == 0x00000008);
      }
      /**
       * Decodes a ByteString copied from a message and keeps the String only when the bytes are
       * valid UTF-8.
       */
      @Override
      public String getEncryptPushAd() {
        Object ref = encryptPushAd;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            encryptPushAd = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * Encodes a stored String once and keeps the bytes.
       */
      @Override
      public ByteString
          getEncryptPushAdBytes() {
        Object ref = encryptPushAd;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8((String) ref);
          encryptPushAd = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
    }
    
    static {
      // Creates the default instance and then fills its fields with defaults.
      defaultInstance = new ResponseStartAppData(true);
      defaultInstance.initFields();
    }
  }

  /**
   * Read-only view of ResponseStartAppData shared by message and builder; each has-method
   * separates an absent field from one holding its default.
   */
  public interface ResponseStartAppDataOrBuilder
      extends MessageLiteOrBuilder {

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
   * Request sent at app start: optional head (1), startType (2) and ver (3), both int32. Presence
   * bits 0x1 to 0x4 follow that order on message and builder.
   */
  public static final class RequestStartAppData extends
      GeneratedMessageLite
      implements RequestStartAppDataOrBuilder {
    private static final long serialVersionUID = 0L;

    // Use RequestStartAppData.newBuilder() to construct.
    private RequestStartAppData(com.google.protobuf.GeneratedMessageLite.Builder builder) {
      // Used by buildUnchecked; the builder's unknown fields move across and the builder sets the
      // other fields.
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private RequestStartAppData(boolean noInit) { this.unknownFields = ByteString.EMPTY; }

    /**
     * Assigned in the static block at the end of the class.
     */
    private static final RequestStartAppData defaultInstance;
    public static RequestStartAppData getDefaultInstance() {
      return defaultInstance;
    }

    public RequestStartAppData getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final ByteString unknownFields;
    /**
     * Reads the three fields by tag; unknown tags are copied aside and failures carry this partial
     * message.
     */
    private RequestStartAppData(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      initFields();
      ByteString.Output unknownFieldsBuilder =
          ByteString.newOutput();
      CodedOutputStream unknownFieldsCodedOutput =
          CodedOutputStream.newInstance(unknownFieldsBuilder);
      boolean done = false;
      try {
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
            // Tag 10: head, length-delimited; a repeated occurrence is merged into the earlier
            // one.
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
            // Tag 16: field 2, startType, as a varint.
            case 16: {
              bitField0_ |= 0x00000002;
              startType_ = input.readInt32();
              break;
            }
            // Tag 24: field 3, ver, as a varint.
            case 24: {
              bitField0_ |= 0x00000004;
              ver_ = input.readInt32();
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        try {
          unknownFieldsCodedOutput.flush();
        } catch (java.io.IOException e) {
        } finally {
          unknownFields = unknownFieldsBuilder.toByteString();
        }
        makeExtensionsImmutable();
      }
    }
    /**
     * Raw AbstractParser: parsePartialFrom returns Object, and parseData is the typed route to the
     * constructor.
     */
    public static Parser<RequestStartAppData> PARSER =
        new com.google.protobuf.AbstractParser() {
      @Override
      public Object parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return parseData(input, extensionRegistry);
      }

      public RequestStartAppData parseData(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new RequestStartAppData(input, extensionRegistry);
      }
    };

    public Parser<RequestStartAppData> getParserForType() {
      return PARSER;
    }

    /**
     * Presence bits: 0x1 head, 0x2 startType, 0x4 ver.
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

    public static final int STARTTYPE_FIELD_NUMBER = 2;
    private int startType_;
    public boolean hasStartType() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public int getStartType() {
      return startType_;
    }

    public static final int VER_FIELD_NUMBER = 3;
    private int ver_;
    public boolean hasVer() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public int getVer() {
      return ver_;
    }

    /**
     * head starts as the shared default, so getHead never returns null.
     */
    private void initFields() {
      head_ = LZModelsPtlbuf.head.getDefaultInstance();
      startType_ = 0;
      ver_ = 0;
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      // Returns the cached answer when known; only 1 is ever stored for this type.
      if (isInitialized != -1) return isInitialized == 1;

      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(CodedOutputStream output)
                        throws java.io.IOException {
      // Caches the size before writing.
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeMessage(1, head_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeInt32(2, startType_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeInt32(3, ver_);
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
        // Example: startType 2 costs one tag byte and one data byte.
        size += CodedOutputStream
          .computeInt32Size(2, startType_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += CodedOutputStream
          .computeInt32Size(3, ver_);
      }
      size += unknownFields.size();
      memoizedSerializedSize = size;
      return size;
    }

    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    public static RequestStartAppData parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static RequestStartAppData parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static RequestStartAppData parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static RequestStartAppData parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static RequestStartAppData parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static RequestStartAppData parseFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    public static RequestStartAppData parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static RequestStartAppData parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static RequestStartAppData parseFrom(
        CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static RequestStartAppData parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static RequestStartAppDataBuilder newBuilder() { return RequestStartAppDataBuilder.newInstance(); }
    public RequestStartAppDataBuilder newBuilderForType() { return newBuilder(); }
    /**
     * Copies the prototype's set fields and unknown fields through mergeData.
     */
    public static RequestStartAppDataBuilder newBuilder(com.dorvinia.lizhifm.protocol.LZAdPtlbuf.RequestStartAppData prototype) {
      return newBuilder().mergeData(prototype);
    }
    public RequestStartAppDataBuilder toBuilder() { return newBuilder(this); }

    /**
     * Builder using the raw base builder type; the overrides below route the base API to the typed
     * methods, and its bits use the message's 0x1 to 0x4 layout.
     */
    public static final class RequestStartAppDataBuilder extends
        GeneratedMessageLite.Builder
        implements RequestStartAppDataOrBuilder {

      /**
       * The cast fails with ClassCastException for a different message type.
       */
      @Override
      public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite message) {
        return mergeData((RequestStartAppData) message);
      }

      @Override
      public GeneratedMessageLite.Builder clone() {
        return clone_3();
      }

      @Override
      public com.google.protobuf.AbstractMessageLite.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        // Delegates to parseAndMerge, which keeps the builder's fields that the input does not
        // carry.
        return parseAndMerge(input, extensionRegistry);
      }

      @Override
      public MessageLite build() {
        // The initialization check always passes here, so build and buildPartial give the same
        // message.
        return buildChecked();
      }

      @Override
      public MessageLite buildPartial() {
        return buildUnchecked();
      }




      @Override
      public GeneratedMessageLite getDefaultInstanceForType() {
        return getDefaultData();
      }



      // Construct using com.dorvinia.lizhifm.protocol.LZAdPtlbuf.RequestStartAppData.newBuilder()
      private RequestStartAppDataBuilder() {
        // The called method does nothing; field initialisers give the starting state.
        maybeForceBuilderInitialization();
      }

      private void maybeForceBuilderInitialization() {
      }
      private static RequestStartAppDataBuilder newInstance() {
        return new RequestStartAppDataBuilder();
      }
      /**
       * Clears the base builder's unknown fields, then each field and bit; head returns to the
       * shared default.
       */
      public RequestStartAppDataBuilder clear() {
        super.clear();
        head_ = LZModelsPtlbuf.head.getDefaultInstance();
        bitField0_ = (bitField0_ & ~0x00000001);
        startType_ = 0;
        bitField0_ = (bitField0_ & ~0x00000002);
        ver_ = 0;
        bitField0_ = (bitField0_ & ~0x00000004);
        return this;
      }
      public RequestStartAppDataBuilder clone_3() {
        // Clones through a snapshot message, leaving the two builders independent.
        return newInstance().mergeData(buildUnchecked());
      }
      public com.dorvinia.lizhifm.protocol.LZAdPtlbuf.RequestStartAppData getDefaultData() {
        return com.dorvinia.lizhifm.protocol.LZAdPtlbuf.RequestStartAppData.getDefaultInstance();
      }
      public com.dorvinia.lizhifm.protocol.LZAdPtlbuf.RequestStartAppData buildChecked() {
        // The check always passes for this type, so the exception below is never thrown by it.
        com.dorvinia.lizhifm.protocol.LZAdPtlbuf.RequestStartAppData result = buildUnchecked();
        if (!((result).isInitialized())) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      /**
       * Copies each value, set or not, and each builder bit to the same message bit.
       */
      public com.dorvinia.lizhifm.protocol.LZAdPtlbuf.RequestStartAppData buildUnchecked() {
        com.dorvinia.lizhifm.protocol.LZAdPtlbuf.RequestStartAppData result = new com.dorvinia.lizhifm.protocol.LZAdPtlbuf.RequestStartAppData(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.head_ = head_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.startType_ = startType_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.ver_ = ver_;
        result.bitField0_ = to_bitField0_;
        return result;
      }
      public RequestStartAppDataBuilder mergeData(com.dorvinia.lizhifm.protocol.LZAdPtlbuf.RequestStartAppData other) {
        if (other == com.dorvinia.lizhifm.protocol.LZAdPtlbuf.RequestStartAppData.getDefaultInstance()) return this;
        // head merges field by field through mergeHead; startType and ver overwrite when set in
        // other.
        if (other.hasHead()) {
          mergeHead(other.getHead());
        }
        if (other.hasStartType()) {
          setStartType(other.getStartType());
        }
        if (other.hasVer()) {
          setVer(other.getVer());
        }
        // Appends other's unknown bytes after the builder's own.
        this.setUnknownFields(this.getUnknownFields().concat(other.unknownFields));
        return this;
      }

      public final boolean isInitialized() {
        return true;
      }

      /**
       * Parses one full message and merges it into this builder.
       */
      public RequestStartAppDataBuilder parseAndMerge(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        com.dorvinia.lizhifm.protocol.LZAdPtlbuf.RequestStartAppData parsedMessage = null;
        try {
          parsedMessage = com.dorvinia.lizhifm.protocol.LZAdPtlbuf.RequestStartAppData.PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          // Recovers the partial message so the finally block still merges it before the exception
          // propagates.
          parsedMessage = (com.dorvinia.lizhifm.protocol.LZAdPtlbuf.RequestStartAppData) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeData(parsedMessage);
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
       * Null is refused so head_ always holds a message.
       */
      public RequestStartAppDataBuilder setHead(LZModelsPtlbuf.head value) {
        if (value == null) {
          throw new NullPointerException();
        }
        head_ = value;

        bitField0_ |= 0x00000001;
        return this;
      }
      /**
       * Takes value as is when no head is set or head is still the shared default; otherwise
       * combines the two through head's own builder merge.
       */
      public RequestStartAppDataBuilder mergeHead(LZModelsPtlbuf.head value) {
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

      private int startType_ ;
      public boolean hasStartType() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public int getStartType() {
        return startType_;
      }
      /**
       * Any value, 0 included, marks startType present.
       */
      public RequestStartAppDataBuilder setStartType(int value) {
        bitField0_ |= 0x00000002;
        startType_ = value;

        return this;
      }

      private int ver_ ;
      public boolean hasVer() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      public int getVer() {
        return ver_;
      }
      public RequestStartAppDataBuilder setVer(int value) {
        bitField0_ |= 0x00000004;
        ver_ = value;

        return this;
      }
    }

    static {
      // Creates the default instance and fills its fields with defaults.
      defaultInstance = new RequestStartAppData(true);
      defaultInstance.initFields();
    }
  }

  /**
   * Read-only view of RequestStartAppData shared by message and builder.
   */
  public interface RequestStartAppDataOrBuilder extends
      MessageLiteOrBuilder {

    boolean hasHead();
    LZModelsPtlbuf.head getHead();

    boolean hasStartType();
    int getStartType();

    boolean hasVer();
    int getVer();
  }


  /**
   * Read-only view of RequestAdCmdReportData. Every string field comes in two forms, decoded text
   * and raw bytes, both reading the same stored value.
   */
  public interface RequestAdCmdReportDataOrBuilder extends
          MessageLiteOrBuilder {

    String getAdid();

    ByteString getAdidBytes();

    String getExtStr();

    ByteString getExtStrBytes();

    LZModelsPtlbuf.head getHead();

    String getReportExtStr();

    ByteString getReportExtStrBytes();

    String getReportId();

    ByteString getReportIdBytes();

    String getResultDesc();

    ByteString getResultDescBytes();

    int getScode();

    String getSubAdid();

    ByteString getSubAdidBytes();

    boolean hasAdid();

    boolean hasExtStr();

    boolean hasHead();

    boolean hasReportExtStr();

    boolean hasReportId();

    boolean hasResultDesc();

    boolean hasScode();

    boolean hasSubAdid();
  }

  /**
   * Protobuf type {@code ResponseAdCmdReportData}
   *
   * <pre>
   *上报应答体
   * </pre>
   */
  public static final class ResponseAdCmdReportData extends
          GeneratedMessageLite
          implements ResponseAdCmdReportDataOrBuilder {
    // Use ResponseAdCmdReportData.newBuilder() to construct.
    private ResponseAdCmdReportData(GeneratedMessageLite.Builder builder) {
      // Used by buildPartial: the builder's unknown fields move across and the builder then sets
      // rcode and the bits.
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private ResponseAdCmdReportData(boolean noInit) { this.unknownFields = ByteString.EMPTY; }

    /**
     * Assigned in the static block at the end of the class.
     */
    private static final ResponseAdCmdReportData defaultInstance;
    public static ResponseAdCmdReportData getDefaultInstance() {
      return defaultInstance;
    }

    @Override
    public ResponseAdCmdReportData getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final ByteString unknownFields;
    /**
     * Reads rcode by tag; every other tag is copied aside as an unknown field, and failures carry
     * this partial message.
     */
    private ResponseAdCmdReportData(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
      initFields();
      ByteString.Output unknownFieldBuilder =
              ByteString.newOutput();
      CodedOutputStream unknownFieldCodedOut =
              CodedOutputStream.newInstance(unknownFieldBuilder);
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              if (!parseUnknownField(input, unknownFieldCodedOut,
                      extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            // Tag 8: field 1, rcode, as a varint.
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
          unknownFieldCodedOut.flush();
        } catch (IOException e) {
          // The buffer is in memory; whatever was written is kept below.
        } finally {
          unknownFields = unknownFieldBuilder.toByteString();
        }
        makeExtensionsImmutable();
      }
    }
    /**
     * Typed parser building the message through the stream constructor.
     */
    public static Parser<ResponseAdCmdReportData> PARSER =
            new com.google.protobuf.AbstractParser<ResponseAdCmdReportData>() {
              @Override
              public ResponseAdCmdReportData parsePartialFrom(
                      CodedInputStream input,
                      ExtensionRegistryLite extensionRegistry)
                      throws InvalidProtocolBufferException {
                return new ResponseAdCmdReportData(input, extensionRegistry);
              }
            };

    @Override
    public Parser<ResponseAdCmdReportData> getParserForType() {
      return PARSER;
    }

    /**
     * Presence bits: only 0x1, for rcode.
     */
    private int bitField0_;
    public static final int RCODE_FIELD_NUMBER = 1;
    private int rcode_;

    @Override
    public boolean hasRcode() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }

    @Override
    public int getRcode() {
      return rcode_;
    }

    private void initFields() {
      rcode_ = 0;
    }
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
      // Caches the size before writing.
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeInt32(1, rcode_);
      }
      output.writeRawBytes(unknownFields);
    }

    private int memoizedSerializedSize = -1;
    @Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // Example: rcode 1 costs one tag byte plus one data byte, 2 bytes.
        size += CodedOutputStream.computeInt32Size(1, rcode_);
      }
      size += unknownFields.size();
      memoizedSerializedSize = size;
      return size;
    }

    @Override
    protected Object writeReplace()
            throws ObjectStreamException {
      return super.writeReplace();
    }

    private static final long serialVersionUID = 0L;
    public static ResponseAdCmdReportData parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static ResponseAdCmdReportData parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static ResponseAdCmdReportData parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static ResponseAdCmdReportData parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static ResponseAdCmdReportData parseFrom(InputStream input)
            throws IOException {
      return PARSER.parseFrom(input);
    }
    public static ResponseAdCmdReportData parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    public static ResponseAdCmdReportData parseDelimitedFrom(InputStream input)
            throws IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static ResponseAdCmdReportData parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static ResponseAdCmdReportData parseFrom(
            CodedInputStream input)
            throws IOException {
      return PARSER.parseFrom(input);
    }
    public static ResponseAdCmdReportData parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static ResponseAdCmdReportDataBuilder newBuilder() { return ResponseAdCmdReportDataBuilder.create(); }
    @Override
    public ResponseAdCmdReportDataBuilder newBuilderForType() { return newBuilder(); }
    public static ResponseAdCmdReportDataBuilder newBuilder(com.dorvinia.lizhifm.protocol.LZAdPtlbuf.ResponseAdCmdReportData prototype) {
      // Copies the prototype's rcode and unknown fields into a new builder.
      return newBuilder().mergeFrom(prototype);
    }
    @Override
    public ResponseAdCmdReportDataBuilder toBuilder() { return newBuilder(this); }

    /**
     * Protobuf type {@code ResponseAdCmdReportData}
     *
     * <pre>
     *上报应答体
     * </pre>
     */
    public static final class ResponseAdCmdReportDataBuilder extends
            GeneratedMessageLite.Builder<ResponseAdCmdReportData, ResponseAdCmdReportDataBuilder>
            implements ResponseAdCmdReportDataOrBuilder {
      // Construct using com.dorvinia.lizhifm.protocol.LZAdPtlbuf.ResponseAdCmdReportData.newBuilder()
      private ResponseAdCmdReportDataBuilder() {
        // The called method does nothing; rcode starts at 0 with no bit set.
        initBuilder();
      }
      private void initBuilder() {

      }
      private static ResponseAdCmdReportDataBuilder create() {
        return new ResponseAdCmdReportDataBuilder();
      }

      @Override
      public ResponseAdCmdReportDataBuilder clear() {
        // Clears the base builder's unknown fields, then rcode and its bit.
        super.clear();
        rcode = 0;
        bitField0_ = (bitField0_ & ~0x00000001);
        return this;
      }

      @Override
      public ResponseAdCmdReportDataBuilder clone() {
        // Clones through a snapshot message into a new builder.
        return create().mergeFrom(buildPartial());
      }

      @Override
      public ResponseAdCmdReportData getDefaultInstanceForType() {
        return ResponseAdCmdReportData.getDefaultInstance();
      }

      @Override
      public ResponseAdCmdReportData build() {
        ResponseAdCmdReportData result = buildPartial();
        if (!result.isInitialized()) {
          // The cast only selects the base method's parameter type; result already is a
          // MessageLite.
          throw newUninitializedMessageException((MessageLite) result);
        }
        return result;
      }

      @Override
      public ResponseAdCmdReportData buildPartial() {
        // Copies rcode and translates bit 0x1 to the same message bit.
        ResponseAdCmdReportData result = new ResponseAdCmdReportData(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.rcode_ = rcode;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      @Override
      public ResponseAdCmdReportDataBuilder mergeFrom(com.dorvinia.lizhifm.protocol.LZAdPtlbuf.ResponseAdCmdReportData other) {
        // The default instance has nothing to merge, so it returns early.
        if (other == com.dorvinia.lizhifm.protocol.LZAdPtlbuf.ResponseAdCmdReportData.getDefaultInstance()) return this;
        if (other.hasRcode()) {
          setRcode(other.getRcode());
        }
        // Appends other's unknown bytes after the builder's own.
        setUnknownFields(getUnknownFields().concat(other.unknownFields));
        return this;
      }

      @Override
      public final boolean isInitialized() {
        return true;
      }

      @Override
      public ResponseAdCmdReportDataBuilder mergeFrom(
              CodedInputStream input,
              ExtensionRegistryLite extensionRegistry)
              throws IOException {
        // Parses a full message and merges it into the builder.
        ResponseAdCmdReportData parsedResponse = null;
        try {
          parsedResponse = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          // Recovers the partial message so the finally block still merges it before the exception
          // propagates.
          parsedResponse = (ResponseAdCmdReportData) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedResponse != null) {
            mergeFrom(parsedResponse);
          }
        }
        return this;
      }
      private int bitField0_;

      /**
       * Builder value of rcode; stays 0 until set.
       */
      private int rcode ;

      @Override
      public boolean hasRcode() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }

      @Override
      public int getRcode() {
        return rcode;
      }

      /**
       * Any value, 0 included, marks rcode present.
       */
      public ResponseAdCmdReportDataBuilder setRcode(int value) {
        bitField0_ |= 0x00000001;
        rcode = value;
        return this;
      }
    }

    static {
      // Creates the default instance and fills its fields with defaults.
      defaultInstance = new ResponseAdCmdReportData(true);
      defaultInstance.initFields();
    }
  }

  /**
   * Read-only view of ResponseAdCmdReportData shared by message and builder.
   */
  public interface ResponseAdCmdReportDataOrBuilder extends
          MessageLiteOrBuilder {

    boolean hasRcode();

    int getRcode();
  }

  /**
   * Protobuf type {@code RequestAdCmdReportData}
   *
   * <pre>
   *上报请求体
   * </pre>
   */
  public static final class RequestAdCmdReportData extends
          GeneratedMessageLite
          implements RequestAdCmdReportDataOrBuilder {
    // Use RequestAdCmdReportData.newBuilder() to construct.
    private RequestAdCmdReportData(GeneratedMessageLite.Builder builder) {
      // Used by buildUnchecked; the builder's unknown fields move across and the builder sets the
      // other fields.
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private RequestAdCmdReportData(boolean noInit) { this.unknownFields = ByteString.EMPTY; }

    /**
     * Assigned in the static block that sits among the field declarations further down.
     */
    private static final RequestAdCmdReportData defaultInstance;
    public static RequestAdCmdReportData getDefaultInstance() {
      return defaultInstance;
    }

    @Override
    public RequestAdCmdReportData getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final ByteString unknownFields;
    /**
     * Reads head and seven scalar fields by tag. Tags 10 to 66 cover fields 1 to 8; all but scode
     * (tag 48, a varint) are length-delimited.
     */
    private RequestAdCmdReportData(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
      initFields();
      ByteString.Output unknownFieldBuilder =
              ByteString.newOutput();
      CodedOutputStream unknownFieldCodedOut =
              CodedOutputStream.newInstance(unknownFieldBuilder);
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              if (!parseUnknownField(input, unknownFieldCodedOut,
                      extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            // Tag 10: head; a repeated occurrence is merged into the earlier one.
            case 10: {
              com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.head.Builder subBuilder = null;
              if (((bitField0_ & 0x00000001) == 0x00000001)) {
                subBuilder = head_.toBuilder();
              }
              head_ = input.readMessage(com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.head.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(head_);
                head_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000001;
              break;
            }
            // Tag 18: field 2, adid, kept as raw bytes until decoded on demand.
            case 18: {
              ByteString bs = input.readBytes();
              bitField0_ |= 0x00000002;
              adid_ = bs;
              break;
            }
            // Tag 26: field 3, subAdid, kept as raw bytes.
            case 26: {
              ByteString bs = input.readBytes();
              bitField0_ |= 0x00000004;
              subAdid_ = bs;
              break;
            }
            // Tag 34: field 4, reportId, kept as raw bytes.
            case 34: {
              ByteString bs = input.readBytes();
              bitField0_ |= 0x00000008;
              reportId_ = bs;
              break;
            }
            // Tag 42: field 5, extStr, kept as raw bytes.
            case 42: {
              ByteString bs = input.readBytes();
              bitField0_ |= 0x00000010;
              extStr_ = bs;
              break;
            }
            // Tag 48: field 6, scode, as a varint.
            case 48: {
              bitField0_ |= 0x00000020;
              scode_ = input.readInt32();
              break;
            }
            // Tag 58: field 7, resultDesc, kept as raw bytes.
            case 58: {
              ByteString bs = input.readBytes();
              bitField0_ |= 0x00000040;
              resultDesc_ = bs;
              break;
            }
            // Tag 66: field 8, reportExtStr, kept as raw bytes.
            case 66: {
              ByteString bs = input.readBytes();
              bitField0_ |= 0x00000080;
              reportExtStr_ = bs;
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
          unknownFieldCodedOut.flush();
        } catch (IOException e) {
          // The buffer is in memory; whatever was written is kept below.
        } finally {
          unknownFields = unknownFieldBuilder.toByteString();
        }
        makeExtensionsImmutable();
      }
    }
    /**
     * Typed parser building the message through the stream constructor.
     */
    public static Parser<RequestAdCmdReportData> PARSER =
            new com.google.protobuf.AbstractParser<RequestAdCmdReportData>() {
              @Override
              public RequestAdCmdReportData parsePartialFrom(
                      CodedInputStream input,
                      ExtensionRegistryLite extensionRegistry)
                      throws InvalidProtocolBufferException {
                return new RequestAdCmdReportData(input, extensionRegistry);
              }
            };

    @Override
    public Parser<RequestAdCmdReportData> getParserForType() {
      return PARSER;
    }

    /**
     * Presence bits: 0x1 head, 0x2 adid, 0x4 subAdid, 0x8 reportId, 0x10 extStr, 0x20 scode, 0x40
     * resultDesc, 0x80 reportExtStr. The builder uses the same layout.
     */
    private int bitField0_;
    public static final int HEAD_FIELD_NUMBER = 1;
    private com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.head head_;

    @Override
    public boolean hasHead() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }

    @Override
    public com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.head getHead() {
      return head_;
    }

    public static final int ADID_FIELD_NUMBER = 2;
    /**
     * Here adid is a string field holding a String or ByteString, unlike the int64 adid of
     * RequestReportThirdAdData.
     */
    private Object adid_;

    @Override
    public boolean hasAdid() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }

    @Override
    public String getAdid() {
      // Decodes on demand and keeps the String only when the bytes are valid UTF-8, so invalid
      // bytes are written back unchanged.
      Object ref = adid_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          adid_ = s;
        }
        return s;
      }
    }

    @Override
    public ByteString
    getAdidBytes() {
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

    public static final int SUBADID_FIELD_NUMBER = 3;
    /**
     * Holds a String or raw bytes, swapped by the accessors below to the form last requested.
     */
    private Object subAdid_;
    /**
     * <pre>
     *子广告位标识
     * </pre>
     */
    @Override
    public boolean hasSubAdid() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <pre>
     *子广告位标识
     * </pre>
     */
    @Override
    public String getSubAdid() {
      Object ref = subAdid_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          subAdid_ = s;
        }
        return s;
      }
    }
    /**
     * <pre>
     *子广告位标识
     * </pre>
     */
    @Override
    public ByteString
    getSubAdidBytes() {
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

    public static final int REPORTID_FIELD_NUMBER = 4;
    private Object reportId_;
    /**
     * <pre>
     *上报代码
     * </pre>
     */
    @Override
    public boolean hasReportId() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * <pre>
     *上报代码
     * </pre>
     */
    @Override
    public String getReportId() {
      Object ref = reportId_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          reportId_ = s;
        }
        return s;
      }
    }
    /**
     * <pre>
     *上报代码
     * </pre>
     */
    @Override
    public ByteString
    getReportIdBytes() {
      Object ref = reportId_;
      if (ref instanceof String) {
        ByteString b =
                ByteString.copyFromUtf8((String) ref);
        reportId_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int EXTSTR_FIELD_NUMBER = 5;
    private Object extStr_;
    /**
     * <pre>
     *上报扩展字段
     * </pre>
     */
    @Override
    public boolean hasExtStr() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    /**
     * <pre>
     *上报扩展字段
     * </pre>
     */
    @Override
    public String getExtStr() {
      Object ref = extStr_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          extStr_ = s;
        }
        return s;
      }
    }
    /**
     * <pre>
     *上报扩展字段
     * </pre>
     */
    @Override
    public ByteString
    getExtStrBytes() {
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

    /**
     * scode, resultDesc and reportExtStr are declared here; their accessors follow the static
     * block.
     */
    public static final int SCODE_FIELD_NUMBER = 6;
    private int scode_;

    public static final int RESULTDESC_FIELD_NUMBER = 7;
    private Object resultDesc_;

    public static final int REPORTEXTSTR_FIELD_NUMBER = 8;
    private Object reportExtStr_;

    /**
     * Cache for isInitialized: -1 unknown, then 1; this type has no required fields.
     */
    private byte memoizedIsInitialized = -1;

    /**
     * Cached serialized size, -1 until first computed; valid because the message never changes
     * after construction.
     */
    private int memoizedSerializedSize = -1;

    private static final long serialVersionUID = 0L;

    static {
      // Static initialisers run in textual order, so PARSER above is already set when the default
      // instance is created and filled here.
      defaultInstance = new RequestAdCmdReportData(true);
      defaultInstance.initFields();
    }
    /**
     * Bit 0x20 marks scode present, separating an explicit 0 from an absent value.
     */
    @Override
    public boolean hasScode() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    @Override
    public int getScode() {
      return scode_;
    }
    @Override
    public boolean hasResultDesc() {
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }
    /**
     * Decodes on demand and keeps the String only when the bytes are valid UTF-8.
     */
    @Override
    public String getResultDesc() {
      Object ref = resultDesc_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          resultDesc_ = s;
        }
        return s;
      }
    }
    @Override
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
    @Override
    public boolean hasReportExtStr() {
      return ((bitField0_ & 0x00000080) == 0x00000080);
    }
    @Override
    public String getReportExtStr() {
      Object ref = reportExtStr_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          reportExtStr_ = s;
        }
        return s;
      }
    }
    @Override
    public ByteString getReportExtStrBytes() {
      Object ref = reportExtStr_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8((String) ref);
        reportExtStr_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    
    private void initFields() {
      // Every string field starts as a String and head as the shared default, so no getter returns
      // null.
      head_ = LZModelsPtlbuf.head.getDefaultInstance();
      adid_ = "";
      subAdid_ = "";
      reportId_ = "";
      extStr_ = "";
      scode_ = 0;
      resultDesc_ = "";
      reportExtStr_ = "";
    }
    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      // Returns the cached answer when known; otherwise records 1, as there is nothing to check.
      if (isInitialized != -1) return isInitialized == 1;
      
      memoizedIsInitialized = 1;
      return true;
    }
    
    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Caches the size before writing.
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeMessage(1, head_);
      }
      // String fields are written as bytes, so values that arrived as invalid UTF-8 go out
      // unchanged.
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeBytes(2, getAdidBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeBytes(3, getSubAdidBytes());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeBytes(4, getReportIdBytes());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeBytes(5, getExtStrBytes());
      }
      // scode is the only varint field here; the rest are length-delimited.
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeInt32(6, scode_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        output.writeBytes(7, getResultDescBytes());
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        output.writeBytes(8, getReportExtStrBytes());
      }
      // Unknown fields go after all known fields.
      output.writeRawBytes(unknownFields);
    }
    @Override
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
          .computeBytesSize(2, getAdidBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += CodedOutputStream
          .computeBytesSize(3, getSubAdidBytes());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += CodedOutputStream
          .computeBytesSize(4, getReportIdBytes());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += CodedOutputStream
          .computeBytesSize(5, getExtStrBytes());
      }
      // Example: scode 1 costs 2 bytes, while a negative scode costs 1 + 10 = 11.
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += CodedOutputStream
          .computeInt32Size(6, scode_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        size += CodedOutputStream
          .computeBytesSize(7, getResultDescBytes());
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        size += CodedOutputStream
          .computeBytesSize(8, getReportExtStrBytes());
      }
      // Unknown bytes count at their raw length.
      size += unknownFields.size();
      memoizedSerializedSize = size;
      return size;
    }
    
    @Override
    protected Object writeReplace() throws ObjectStreamException {
      return super.writeReplace();
    }

    public static RequestAdCmdReportData parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static RequestAdCmdReportData parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static RequestAdCmdReportData parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static RequestAdCmdReportData parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static RequestAdCmdReportData parseFrom(InputStream input)
        throws IOException {
      return PARSER.parseFrom(input);
    }
    public static RequestAdCmdReportData parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    public static RequestAdCmdReportData parseDelimitedFrom(InputStream input)
        throws IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static RequestAdCmdReportData parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static RequestAdCmdReportData parseFrom(
        CodedInputStream input)
        throws IOException {
      return PARSER.parseFrom(input);
    }
    public static RequestAdCmdReportData parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    
    public static Builder newBuilder() { return Builder.create(); }
    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Copies the prototype's set fields and unknown fields through mergeFromMessage.
     */
    public static Builder newBuilder(RequestAdCmdReportData prototype) {
      return newBuilder().mergeFromMessage(prototype);
    }
    @Override
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Builder using the raw base builder type; the overrides below route the base API to the typed
     * methods, and bitField0 uses the message's layout, 0x1 to 0x80.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder
        implements RequestAdCmdReportDataOrBuilder {
      
      /**
       * Builder presence bits, named without the trailing underscore, in the same layout as the
       * message's bitField0_.
       */
      private int bitField0;
      
      private LZModelsPtlbuf.head head_ = LZModelsPtlbuf.head.getDefaultInstance();
      /**
       * Each string field holds a String or a ByteString copied from a message; the accessors
       * switch between the two.
       */
      private Object adid_ = "";
      private Object subAdid_ = "";
      private Object reportId_ = "";
      private Object extStr_ = "";
      /**
       * Builder value of scode; 0 until set.
       */
      private int scode_ ;
      private Object resultDesc_ = "";
      private Object reportExtStr_ = "";

      // Overrides of the base builder API, delegating to the typed methods below.
      @Override
      public GeneratedMessageLite.Builder clear() {
        return reset();
      }

      @Override
      public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite message) {
        // The cast fails with ClassCastException for a different message type.
        return mergeFromMessage((RequestAdCmdReportData) message);
      }



      @Override
      public MessageLite buildPartial() {
        // Routes the base API's buildPartial to buildUnchecked, which skips the initialization
        // check.
        return buildUnchecked();
      }




      private Builder() {
        // The called method does nothing; field initialisers give the starting state.
        maybeForceBuilderInitialization();
      }
      
      private void maybeForceBuilderInitialization() {
      }
      private static Builder create() {
        return new Builder();
      }
      public Builder reset() {
        // Clears the base builder's unknown fields, then each field and its bit.
        super.clear();
        head_ = LZModelsPtlbuf.head.getDefaultInstance();
        bitField0 = (bitField0 & ~0x00000001);
        adid_ = "";
        bitField0 = (bitField0 & ~0x00000002);
        subAdid_ = "";
        bitField0 = (bitField0 & ~0x00000004);
        reportId_ = "";
        bitField0 = (bitField0 & ~0x00000008);
        extStr_ = "";
        bitField0 = (bitField0 & ~0x00000010);
        scode_ = 0;
        bitField0 = (bitField0 & ~0x00000020);
        resultDesc_ = "";
        bitField0 = (bitField0 & ~0x00000040);
        reportExtStr_ = "";
        bitField0 = (bitField0 & ~0x00000080);
        return this;
      }
      
      @Override
      public Builder clone() {
        // Clones through a snapshot message into a new builder.
        return create().mergeFromMessage(buildUnchecked());
      }
      
      @Override
      public RequestAdCmdReportData getDefaultInstanceForType() {
        return RequestAdCmdReportData.getDefaultInstance();
      }
      
      @Override
      public RequestAdCmdReportData build() {
        // The initialization check always passes for this type.
        RequestAdCmdReportData result = buildUnchecked();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      
      /**
       * Copies each value, set or not, and each builder bit to the same message bit.
       */
      public RequestAdCmdReportData buildUnchecked() {
        RequestAdCmdReportData result = new RequestAdCmdReportData(this);
        int from_bitField0_ = bitField0;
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
        result.reportId_ = reportId_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        result.extStr_ = extStr_;
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
          to_bitField0_ |= 0x00000020;
        }
        result.scode_ = scode_;
        if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
          to_bitField0_ |= 0x00000040;
        }
        result.resultDesc_ = resultDesc_;
        if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
          to_bitField0_ |= 0x00000080;
        }
        result.reportExtStr_ = reportExtStr_;
        result.bitField0_ = to_bitField0_;
        return result;
      }
      
      public Builder mergeFromMessage(RequestAdCmdReportData other) {
        // The default instance has nothing to merge, so it returns early.
        if (other == RequestAdCmdReportData.getDefaultInstance()) return this;
        if (other.hasHead()) {
          mergeHead(other.getHead());
        }
        // String fields are copied in their stored form with the bit set directly, avoiding a
        // decode and encode; head merges and scode overwrites.
        if (other.hasAdid()) {
          bitField0 |= 0x00000002;
          adid_ = other.adid_;
        }
        if (other.hasSubAdid()) {
          bitField0 |= 0x00000004;
          subAdid_ = other.subAdid_;
        }
        if (other.hasReportId()) {
          bitField0 |= 0x00000008;
          reportId_ = other.reportId_;
        }
        if (other.hasExtStr()) {
          bitField0 |= 0x00000010;
          extStr_ = other.extStr_;
        }
        if (other.hasScode()) {
          setScode(other.getScode());
        }
        if (other.hasResultDesc()) {
          bitField0 |= 0x00000040;
          resultDesc_ = other.resultDesc_;
        }
        if (other.hasReportExtStr()) {
          bitField0 |= 0x00000080;
          reportExtStr_ = other.reportExtStr_;
        }
        // Appends other's unknown bytes after the builder's own.
        setUnknownFields(getUnknownFields().concat(other.unknownFields));
        return this;
      }

      @Override
      public final boolean isInitialized() {
        return true;
      }
      
      @Override
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
          // Parses a full message and merges it into the builder, keeping fields the input lacks.
          RequestAdCmdReportData parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          // Recovers the partial message so the finally block still merges it before the exception
          // propagates.
          parsedMessage = (RequestAdCmdReportData) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFromMessage(parsedMessage);
          }
        }
        return this;
      }
      
      @Override
      public boolean hasHead() {
        return ((bitField0 & 0x00000001) == 0x00000001);
      }
      @Override
      public LZModelsPtlbuf.head getHead() {
        return head_;
      }
      public Builder setHead(LZModelsPtlbuf.head value) {
        if (value == null) {
          throw new NullPointerException();
        }
        head_ = value;
        bitField0 |= 0x00000001;
        return this;
      }
      /**
       * Takes value as is when no head is set or head is still the shared default; otherwise
       * combines the two through head's own builder merge.
       */
      public Builder mergeHead(LZModelsPtlbuf.head value) {
        if (((bitField0 & 0x00000001) == 0x00000001) &&
            head_ != LZModelsPtlbuf.head.getDefaultInstance()) {
          head_ =
            LZModelsPtlbuf.head.newBuilder(head_).mergeFrom(value).buildPartial();
        } else {
          head_ = value;
        }
        bitField0 |= 0x00000001;
        return this;
      }
      
      @Override
      public boolean hasAdid() {
        return ((bitField0 & 0x00000002) == 0x00000002);
      }
      @Override
      public String getAdid() {
        Object ref = adid_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            adid_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }
      @Override
      public ByteString getAdidBytes() {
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
      /**
       * Null is refused; any String, including an empty one, marks adid present.
       */
      public Builder setAdid(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0 |= 0x00000002;
        adid_ = value;
        
        return this;
      }
      
      @Override
      public boolean hasSubAdid() {
        return ((bitField0 & 0x00000004) == 0x00000004);
      }
      @Override
      public String getSubAdid() {
        Object ref = subAdid_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            subAdid_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }
      @Override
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
      public Builder setSubAdid(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0 |= 0x00000004;
        subAdid_ = value;
        
        return this;
      }
      
      @Override
      public boolean hasReportId() {
        return ((bitField0 & 0x00000008) == 0x00000008);
      }
      @Override
      public String getReportId() {
        Object ref = reportId_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            reportId_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }
      @Override
      public ByteString getReportIdBytes() {
        Object ref = reportId_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8((String) ref);
          reportId_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      public Builder setReportId(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0 |= 0x00000008;
        reportId_ = value;
        
        return this;
      }
      
      @Override
      public boolean hasExtStr() {
        return ((bitField0 & 0x00000010) == 0x00000010);
      }
      @Override
      public String getExtStr() {
        Object ref = extStr_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            extStr_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }
      @Override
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
      public Builder setExtStr(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0 |= 0x00000010;
        extStr_ = value;
        
        return this;
      }
      
      @Override
      public boolean hasScode() {
        return ((bitField0 & 0x00000020) == 0x00000020);
      }
      @Override
      public int getScode() {
        return scode_;
      }
      /**
       * Any value, 0 included, marks scode present.
       */
      public Builder setScode(int value) {
        bitField0 |= 0x00000020;
        scode_ = value;
        
        return this;
      }
      
      @Override
      public boolean hasResultDesc() {
        return ((bitField0 & 0x00000040) == 0x00000040);
      }
      @Override
      public String getResultDesc() {
        Object ref = resultDesc_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            resultDesc_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }
      @Override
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
      /**
       * Null is refused so the stored value is always a String or ByteString and the accessors'
       * casts hold.
       */
      public Builder setResultDesc(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0 |= 0x00000040;
        resultDesc_ = value;
        
        return this;
      }
      
      @Override
      public boolean hasReportExtStr() {
        return ((bitField0 & 0x00000080) == 0x00000080);
      }
      @Override
      public String getReportExtStr() {
        Object ref = reportExtStr_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            reportExtStr_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }
      @Override
      public ByteString getReportExtStrBytes() {
        Object ref = reportExtStr_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8((String) ref);
          reportExtStr_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * Same null rule as the other string setters; the value is stored as given and encoded only
       * when bytes are requested.
       */
      public Builder setReportExtStr(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0 |= 0x00000080;
        reportExtStr_ = value;
        
        return this;
      }
    }
  }


    /**
     * Read-only view of RequestAdResultData. backResp is a repeated string, exposed as a
     * ProtocolStringList plus indexed text and byte accessors, and has no has-method.
     */
    public interface RequestAdResultDataOrBuilder extends MessageLiteOrBuilder {
        String getAdid();

        ByteString getAdidBytes();

        /**
         * Throws IndexOutOfBoundsException for an index outside the list.
         */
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
     * Request reporting an ad result: head (1), adid (2), subAdid (3), ver (4), a repeated string
     * backResp (5), isLast (6), extStr (7), scode (8) and resultDesc (9). Message bits skip
     * backResp: 1 head, 2 adid, 4 subAdid, 8 ver, 16 isLast, 32 extStr, 64 scode, 128 resultDesc.
     */
    public static final class RequestAdResultData extends GeneratedMessageLite implements RequestAdResultDataOrBuilder {
        /**
         * The field-number constants are listed alphabetically by name, not by number.
         */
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
        /**
         * Initialised before defaultInstance in textual order; the parser builds messages through
         * the stream constructor.
         */
        public static Parser<RequestAdResultData> PARSER = new AbstractParser<RequestAdResultData>() {
            @Override
            public RequestAdResultData parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                return new RequestAdResultData(codedInputStream, extensionRegistryLite);
            }
        };
        /**
         * Created here with the noInit constructor and filled by initFields in the static block
         * below.
         */
        private static final RequestAdResultData defaultInstance = new RequestAdResultData(true);
        private byte memoizedIsInitialized = (byte) -1;
        private int memoizedSerializedSize = -1;
        private Object adid_;
        private int bitField0_;
        /**
         * Each element is held as String or ByteString and converted on demand; getByteString
         * yields the wire form without decoding.
         */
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
            this.unknownFields = builder.getUnknownFields();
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

        // Reads the message from the wire; fields it does not know are kept in unknownFields.
        private RequestAdResultData(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
            this.initFields();
            // Local bit 16 marks that backResp_ has been replaced by this constructor's own
            // LazyStringArrayList. It is unrelated to bit 16 of bitField0_, which marks isLast,
            // because the two live in different variables.
            int mutable_bitField0_ = 0;
            ByteString.Output unknownFieldsOutput = ByteString.newOutput();
            CodedOutputStream unknownFieldsCodedOutput = CodedOutputStream.newInstance(unknownFieldsOutput);
            boolean done = false;

            try {
                while (!done) {
                    int tag;
                    // The tag is kept in a local so the default branch can pass it to
                    // parseUnknownField.
                    switch(tag = input.readTag()) {
                        case 0:
                            done = true;
                            break;
                        // Tag 10: head; a repeated occurrence is merged into the earlier one.
                        case 10: {
                            LZModelsPtlbuf.head.Builder subBuilder = null;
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
                        // Tag 18: field 2, adid, kept as raw bytes.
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
                        // Tag 32: field 4, ver, as a varint with bit 8.
                        case 32:
                            this.bitField0_ |= 8;
                            this.ver_ = input.readInt32();
                            break;
                        // Tag 42: field 5, length-delimited. Elements are added as raw bytes; the
                        // list decodes one only when it is read as a String.
                        case 42: {
                            // repeated field: the list is created on its first element
                            ByteString pData = input.readBytes();
                            // The list starts as the shared empty constant, so the first element
                            // needs a new list.
                            if ((mutable_bitField0_ & 16) != 16) {
                                this.backResp_ = new LazyStringArrayList();
                                mutable_bitField0_ |= 16;
                            }

                            this.backResp_.add(pData);
                            break;
                        }
                        // Tag 48: field 6, isLast, with message bit 16.
                        case 48:
                            this.bitField0_ |= 16;
                            this.isLast_ = input.readBool();
                            break;
                        // Tag 58: field 7, extStr, with bit 32.
                        case 58: {
                            ByteString pData = input.readBytes();
                            this.bitField0_ |= 32;
                            this.extStr_ = pData;
                            break;
                        }
                        // Tag 64: field 8, scode, as a varint with bit 64.
                        case 64:
                            this.bitField0_ |= 64;
                            this.scode_ = input.readInt32();
                            break;
                        // Tag 74: field 9, resultDesc, with bit 128.
                        case 74: {
                            ByteString pData = input.readBytes();
                            this.bitField0_ |= 128;
                            this.resultDesc_ = pData;
                            break;
                        }
                        // The default branch has no break, but as the last label it leaves the
                        // switch anyway.
                        default:
                            if (!this.parseUnknownField(input, unknownFieldsCodedOutput, extensionRegistry, tag)) {
                                done = true;
                            }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw (new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this);
            } finally {
                if ((mutable_bitField0_ & 16) == 16) {
                    // The read-only view keeps callers of getBackRespList from changing the built
                    // message's list.
                    this.backResp_ = this.backResp_.getUnmodifiableView();
                }

                try {
                    unknownFieldsCodedOutput.flush();
                } catch (IOException e) {
                } finally {
                    // Assigned in a nested finally so the final field gets a value on every exit
                    // path.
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
                if (bs.isValidUtf8()) {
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
                if (bs.isValidUtf8()) {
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

        /**
         * Returned without copying; the list is the empty constant or a read-only view.
         */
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
            // get returns the element as a String, decoding stored bytes.
            return this.backResp_.get(index);
        }

        @Override
        public ByteString getBackRespBytes(int index) {
            // Returns the element's bytes without decoding, the form writeTo uses.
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
                if (bs.isValidUtf8()) {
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
                if (bs.isValidUtf8()) {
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
            // Starts as the shared empty constant; the parser or a builder replaces it when
            // elements exist.
            this.backResp_ = LazyStringArrayList.EMPTY;
            this.isLast_ = false;
            this.extStr_ = "";
            this.scode_ = 0;
            this.resultDesc_ = "";
        }

        @Override
        public final boolean isInitialized() {
            // Returns the cached answer when known; otherwise records 1, as there is nothing to
            // check.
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
            // Caches the size before writing.
            this.getSerializedSize();
            if ((this.bitField0_ & 1) == 1) {
                output.writeMessage(1, this.head_);
            }

            if ((this.bitField0_ & 2) == 2) {
                output.writeBytes(2, this.getAdidBytes());
            }

            if ((this.bitField0_ & 4) == 4) {
                output.writeBytes(3, this.getSubAdidBytes());
            }

            if ((this.bitField0_ & 8) == 8) {
                output.writeInt32(4, this.ver_);
            }

            // Each element is written as its own field-5 record, in list order.
            for(int i = 0; i < this.backResp_.size(); ++i) {
                output.writeBytes(5, this.backResp_.getByteString(i));
            }

            if ((this.bitField0_ & 16) == 16) {
                output.writeBool(6, this.isLast_);
            }

            if ((this.bitField0_ & 32) == 32) {
                output.writeBytes(7, this.getExtStrBytes());
            }

            if ((this.bitField0_ & 64) == 64) {
                output.writeInt32(8, this.scode_);
            }

            if ((this.bitField0_ & 128) == 128) {
                output.writeBytes(9, this.getResultDescBytes());
            }

            // Unknown fields go after all known fields.
            output.writeRawBytes(this.unknownFields);
        }

        @Override
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if ((this.bitField0_ & 1) == 1) {
                    size += CodedOutputStream.computeMessageSize(1, this.head_);
                }

                if ((this.bitField0_ & 2) == 2) {
                    size += CodedOutputStream.computeBytesSize(2, this.getAdidBytes());
                }

                if ((this.bitField0_ & 4) == 4) {
                    size += CodedOutputStream.computeBytesSize(3, this.getSubAdidBytes());
                }

                if ((this.bitField0_ & 8) == 8) {
                    size += CodedOutputStream.computeInt32Size(4, this.ver_);
                }

                // Element sizes are summed without tags: each is a length varint plus its bytes.
                int dataSize = 0;

                for(int i = 0; i < this.backResp_.size(); ++i) {
                    dataSize += CodedOutputStream.computeBytesSizeNoTag(this.backResp_.getByteString(i));
                }

                size += dataSize;
                // One tag byte per element, as tag 42 fits in one byte. Example: elements "ab" and
                // "xyz" cost (1 + 2) + (1 + 3) + 2 tag bytes = 9.
                size += 1 * this.getBackRespList().size();
                if ((this.bitField0_ & 16) == 16) {
                    size += CodedOutputStream.computeBoolSize(6, this.isLast_);
                }

                if ((this.bitField0_ & 32) == 32) {
                    size += CodedOutputStream.computeBytesSize(7, this.getExtStrBytes());
                }

                if ((this.bitField0_ & 64) == 64) {
                    size += CodedOutputStream.computeInt32Size(8, this.scode_);
                }

                if ((this.bitField0_ & 128) == 128) {
                    size += CodedOutputStream.computeBytesSize(9, this.getResultDescBytes());
                }

                // Unknown bytes count at their raw length.
                size += this.unknownFields.size();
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

        /**
         * Copies the prototype's set fields, list and unknown fields through mergeFromData.
         */
        public static RequestAdResultBuilder newBuilder(RequestAdResultData prototype) {
            return newBuilder().mergeFromData(prototype);
        }

        @Override
        public RequestAdResultBuilder toBuilder() {
            return newBuilder(this);
        }
                
        /**
         * Builder bits differ from the message's: 0x1 head, 0x2 adid, 0x4 subAdid, 0x8 ver, 0x10
         * private ownership of backResp_, 0x20 isLast, 0x40 extStr, 0x80 scode, 0x100 resultDesc.
         * buildUnchecked shifts everything above 0x10 down one place.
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
                // The cast fails with ClassCastException for a different message type.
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
            
            /**
             * The called method does nothing; field initialisers give the starting state.
             */
            private RequestAdResultBuilder() {
                maybeForceBuilderInitialization();
            }
            
            private void maybeForceBuilderInitialization() {
            }
            private static RequestAdResultBuilder create() {
                return new RequestAdResultBuilder();
            }
            
            public RequestAdResultBuilder clearFields() {
                // Clears the base builder's unknown fields, then each field and its bit.
                super.clear();
                head_ = LZModelsPtlbuf.head.getDefaultInstance();
                bitField0_ = (bitField0_ & ~0x00000001);
                adid_ = "";
                bitField0_ = (bitField0_ & ~0x00000002);
                subAdid_ = "";
                bitField0_ = (bitField0_ & ~0x00000004);
                ver_ = 0;
                bitField0_ = (bitField0_ & ~0x00000008);
                // Returning to the shared empty constant and clearing 0x10 means the next change
                // makes a fresh private copy.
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
                // Clones through a snapshot message; the list becomes a shared read-only view,
                // copied on the next change.
                return create().mergeFromData(buildUnchecked());
            }
            
            public RequestAdResultData defaultInstance() {
                return RequestAdResultData.getDefaultInstance();
            }
            
            /**
             * The initialization check always passes for this type.
             */
            public RequestAdResultData buildChecked() {
                RequestAdResultData result = buildUnchecked();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }
            /**
             * Copies values and translates builder bits to the message layout, where backResp has
             * no presence bit.
             */
            public RequestAdResultData buildUnchecked() {
                RequestAdResultData result = new RequestAdResultData(this);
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
                // An owned list is frozen into a read-only view and ownership is dropped, so later
                // builder changes copy first and never reach the built message.
                if (((bitField0_ & 0x00000010) == 0x00000010)) {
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
                // Example: builder bit 0x100 (resultDesc) becomes message bit 0x80, which the
                // message's hasResultDesc tests as 128.
                if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
                    to_bitField0_ |= 0x00000080;
                }
                result.resultDesc_ = resultDesc_;
                result.bitField0_ = to_bitField0_;
                return result;
            }
            
            /**
             * Merges field by field; the default instance returns early.
             */
            public RequestAdResultBuilder mergeFromData(RequestAdResultData other) {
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
                // Empty lists in other are skipped. An empty builder list adopts other's read-only
                // list without copying; otherwise the builder copies if shared and appends.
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
                // Uses the builder's extStr bit 0x40, one place above the message's 32.
                if (other.hasExtStr()) {
                    bitField0_ |= 0x00000040;
                    extStr_ = other.extStr_;
                }
                if (other.hasScode()) {
                    setScode(other.getScode());
                }
                if (other.hasResultDesc()) {
                    // The builder's resultDesc bit is 0x100, one place above the message's 0x80.
                    bitField0_ |= 0x00000100;
                    resultDesc_ = other.resultDesc_;
                }
                // Appends other's unknown bytes after the builder's own.
                setUnknownFields(getUnknownFields().concat(other.unknownFields));
                return this;
            }
            
            public final boolean isInitialized() {
                return true;
            }
            
            public RequestAdResultBuilder mergeFromStream(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
            throws IOException {
                RequestAdResultData parsedMessage = null;
                try {
                    // Parses a full message; the merge happens in finally, also when parsing
                    // fails.
                    parsedMessage = RequestAdResultData.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {    parsedMessage = (RequestAdResultData) e.getUnfinishedMessage();
                throw e;
                } finally {
                    // Merges the full or partial message; a failure's exception still propagates
                    // afterwards.
                    if (parsedMessage != null) {
                        mergeFromData(parsedMessage);
                    }
                }
                return this;
            }
            private int bitField0_;
            
            /**
             * Starts at the shared default head, not null.
             */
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
            /**
             * Takes value as is when no head is set or head is still the shared default; otherwise
             * combines the two through head's own builder merge.
             */
            public RequestAdResultBuilder mergeHead(LZModelsPtlbuf.head value) {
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
            /**
             * Null is refused so the stored value is always a String or ByteString.
             */
            public RequestAdResultBuilder setAdid(
                    String value) {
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
            /**
             * Builder bit 0x8 matches the message's bit 8 for ver, because it lies below the
             * list's slot.
             */
            public RequestAdResultBuilder setVer(int value) {
                bitField0_ |= 0x00000008;
                ver_ = value;
                
                return this;
            }
            
            /**
             * Starts as the shared empty constant; ownership bit 0x10 stays clear until a private
             * copy exists.
             */
            private LazyStringList backResp_ = LazyStringArrayList.EMPTY;
            /**
             * Copies the current elements into a new LazyStringArrayList the first time a change
             * follows building, clearing or adopting another list.
             */
            private void ensureBackRespMutable() {
                if (!((bitField0_ & 0x00000010) == 0x00000010)) {
                    backResp_ = new LazyStringArrayList(backResp_);
                    bitField0_ |= 0x00000010;
                 }
            }
            public ProtocolStringList
            getBackRespList() {
                // Hands out a read-only view so callers cannot change the list behind the
                // ownership bit's back.
                return backResp_.getUnmodifiableView();
            }
            public int getBackRespCount() {
                return backResp_.size();
            }
            public String getBackResp(int index) {
                return backResp_.get(index);
            }
            public ByteString getBackRespBytes(int index) {
                return backResp_.getByteString(index);
            }
            public RequestAdResultBuilder addAllBackResp(
                    Iterable<String> values) {
                // Copies a shared list before appending, so a message built earlier keeps its
                // elements.
                ensureBackRespMutable();
                // Appends the values in iteration order to the now private list.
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
            /**
             * Builder bit 0x20 becomes message bit 16; any value, false included, marks isLast
             * present.
             */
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
            /**
             * Builder bit 0x80 becomes message bit 64.
             */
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
            /**
             * Builder bit 0x100 becomes message bit 128; null is refused like the other string
             * setters.
             */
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
     * Read-only view of ResponseAdResultData, with the same shape as
     * ResponseStartAppDataOrBuilder.
     */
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
     * Response to RequestAdResultData, with the same field layout as ResponseStartAppData: rcode
     * (1), hasCmd (2), pushAd (3), encryptPushAd (4), using bits 1, 2, 4 and 8.
     */
    public static final class ResponseAdResultData extends GeneratedMessageLite implements ResponseAdResultDataOrBuilder {
        public static final int ENCRYPTPUSHAD_FIELD_NUMBER = 4;
        public static final int HASCMD_FIELD_NUMBER = 2;
        public static final int PUSHAD_FIELD_NUMBER = 3;
        public static final int RCODE_FIELD_NUMBER = 1;
        private static final long serialVersionUID = 0;
        /**
         * Initialised before defaultInstance in textual order; builds messages through the stream
         * constructor.
         */
        public static Parser<ResponseAdResultData> PARSER = new AbstractParser<ResponseAdResultData>() {
            @Override
            public ResponseAdResultData parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                return new ResponseAdResultData(codedInputStream, extensionRegistryLite);
            }
        };
        /**
         * Created with the noInit constructor and filled by initFields in the static block further
         * down.
         */
        private static final ResponseAdResultData defaultInstance = new ResponseAdResultData(true);
        private Object encryptPushAd_;
        private boolean hasCmd_;
        private int bitField0_;
        private int rcode_;
        private final ByteString unknownFields;
        private byte memoizedIsInitialized = (byte) -1;
        private int memoizedSerializedSize = -1;
        /**
         * Never null once initFields or the parser has run; starts as the shared default pushAd.
         */
        private LZModelsPtlbuf.pushAd pushAd_;

        /**
         * Used by buildPartial; the builder's unknown fields move across and the builder sets the
         * other fields.
         */
        private ResponseAdResultData(GeneratedMessageLite.Builder builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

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

        private ResponseAdResultData(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            // Declared once for the whole loop; the pushAd case sets it on every pass, so no value
            // carries over between occurrences.
            LZModelsPtlbuf.pushAd.Builder subBuilder;
            initFields();
            ByteString.Output unknownFieldsOutput = ByteString.newOutput();
            CodedOutputStream codedOutputStream = CodedOutputStream.newInstance(unknownFieldsOutput);
            boolean done = false;
            try {
                while (!done) {
                    int tag = codedInputStream.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // Tag 8: field 1, rcode, with bit 1.
                        case 8:
                            this.bitField0_ |= 1;
                            this.rcode_ = codedInputStream.readInt32();
                            break;
                        // Tag 16: field 2, hasCmd, read as bool with bit 2.
                        case 16:
                            this.bitField0_ |= 2;
                            this.hasCmd_ = codedInputStream.readBool();
                            break;
                        // Tag 26: pushAd. If one was read before, the new copy is merged into it
                        // instead of replacing it.
                        case 26:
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
                        // Tag 34: field 4, stored as raw bytes and decoded only when
                        // getEncryptPushAd is called.
                        case 34:
                            this.bitField0_ |= 8;
                            this.encryptPushAd_ = codedInputStream.readBytes();
                            break;
                        // Unknown tags are copied aside; a false return means an end-group tag,
                        // which ends this message.
                        default:
                            if (!parseUnknownField(codedInputStream, codedOutputStream, extensionRegistryLite, tag)) {
                                done = true;
                            }
                            break;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                try {
                    codedOutputStream.flush();
                } catch (IOException e) {
                    // flushing into the in-memory output is ignored on failure
                } finally {
                    // Assigned in a nested finally so the final field gets a value on every exit
                    // path.
                    this.unknownFields = unknownFieldsOutput.toByteString();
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
            // Decodes on demand and keeps the String only when the bytes are valid UTF-8, so other
            // bytes are written back unchanged.
            Object refValue = this.encryptPushAd_;
            if (refValue instanceof String) {
                return (String) refValue;
            }
            ByteString bs = (ByteString) refValue;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.encryptPushAd_ = s;
            }
            return s;
        }

        @Override
        public ByteString getEncryptPushAdBytes() {
            // Encodes a stored String once and keeps the bytes.
            Object refValue = this.encryptPushAd_;
            if (refValue instanceof String) {
                ByteString s = ByteString.copyFromUtf8((String) refValue);
                this.encryptPushAd_ = s;
                return s;
            }
            return (ByteString) refValue;
        }

        private void initFields() {
            this.rcode_ = 0;
            this.hasCmd_ = false;
            this.pushAd_ = LZModelsPtlbuf.pushAd.getDefaultInstance();
            this.encryptPushAd_ = "";
        }

        @Override
        public final boolean isInitialized() {
            // Returns the cached answer when known; otherwise records 1, as there is nothing to
            // check.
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
            // Caches the size before writing.
            getSerializedSize();
            if ((this.bitField0_ & 1) == 1) {
                codedOutputStream.writeInt32(1, this.rcode_);
            }
            if ((this.bitField0_ & 2) == 2) {
                codedOutputStream.writeBool(2, this.hasCmd_);
            }
            if ((this.bitField0_ & 4) == 4) {
                codedOutputStream.writeMessage(3, this.pushAd_);
            }
            if ((this.bitField0_ & 8) == 8) {
                codedOutputStream.writeBytes(4, getEncryptPushAdBytes());
            }
            // Unknown fields go after all known fields.
            codedOutputStream.writeRawBytes(this.unknownFields);
        }

        @Override
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if ((this.bitField0_ & 1) == 1) {
                // size is still 0 here, so this assignment is the same as adding.
                size = 0 + CodedOutputStream.computeInt32Size(1, this.rcode_);
            }
            if ((this.bitField0_ & 2) == 2) {
                size += CodedOutputStream.computeBoolSize(2, this.hasCmd_);
            }
            if ((this.bitField0_ & 4) == 4) {
                size += CodedOutputStream.computeMessageSize(3, this.pushAd_);
            }
            if ((this.bitField0_ & 8) == 8) {
                size += CodedOutputStream.computeBytesSize(4, getEncryptPushAdBytes());
            }
            // The unknown bytes are added as the total is cached.
            this.memoizedSerializedSize = size + this.unknownFields.size();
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

        /**
         * Copies the prototype's set fields and unknown fields through mergeFrom.
         */
        public static ResponseAdResultDataBuilder newBuilder(ResponseAdResultData prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        @Override
        public ResponseAdResultDataBuilder toBuilder() {
            return newBuilder(this);
        }

        static {
            // Fills the default instance's fields with defaults.
            defaultInstance.initFields();
        }

        /**
         * Typed builder with the message's bit layout, 1 to 8, so buildPartial copies bits one to
         * one. Its setters are named rcode and hasCmd, without a set prefix.
         */
        public static final class ResponseAdResultDataBuilder extends GeneratedMessageLite.Builder<ResponseAdResultData, ResponseAdResultDataBuilder> implements ResponseAdResultDataOrBuilder {
            private int bitField0_;
            private Object encryptPushAd_ = "";
            private boolean hasCmd_;
            private int rcode_;
            private LZModelsPtlbuf.pushAd pushAd_ = LZModelsPtlbuf.pushAd.getDefaultInstance();

            /**
             * initBuilder does nothing; field initialisers give the starting state.
             */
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
                // Clears the base builder's unknown fields, then each field and its bit.
                super.clear();
                this.rcode_ = 0;
                // ~1 clears only the lowest bit; the lines below clear bits 2, 4 and 8 the same
                // way.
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
                // Clones through a snapshot message into a new builder.
                return create().mergeFrom(buildPartial());
            }

            @Override
            public ResponseAdResultData getDefaultInstanceForType() {
                return ResponseAdResultData.getDefaultInstance();
            }

            @Override
            public ResponseAdResultData build() {
                // Returns early when initialized, which for this message is every time.
                ResponseAdResultData result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw newUninitializedMessageException(result);
            }

            @Override
            public ResponseAdResultData buildPartial() {
                // Copies each value, set or not, and each builder bit to the same message bit.
                ResponseAdResultData result = new ResponseAdResultData(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 1) == 1) {
                    // to_bitField0_ is still 0 at this point, so 0 | 1 is just 1.
                    to_bitField0_ = 0 | 1;
                }
                result.rcode_ = this.rcode_;
                if ((from_bitField0_ & 2) == 2) {
                    to_bitField0_ |= 2;
                }
                result.hasCmd_ = this.hasCmd_;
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

            /**
             * Scalars go through the rcode and hasCmd setters, pushAd through mergePushAd, and
             * encryptPushAd is copied in its stored form with bit 8 set directly.
             */
            public ResponseAdResultDataBuilder mergeFrom(ResponseAdResultData other) {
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
                    this.bitField0_ |= 8;
                    this.encryptPushAd_ = other.encryptPushAd_;
                }
                // Appends other's unknown bytes after the builder's own.
                setUnknownFields(getUnknownFields().concat(other.unknownFields));
                return this;
            }

            @Override
            public ResponseAdResultDataBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                // Parses a full message and merges it; the builder keeps fields the input does not
                // carry.
                ResponseAdResultData parsedMessage = null;
                try {
                    parsedMessage = ResponseAdResultData.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // Recovers the partial message so the finally block still merges it before the
                    // exception propagates.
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

            /**
             * Setter for rcode; any value, 0 included, marks it present.
             */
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

            /**
             * Setter for the hasCmd value; any value, false included, sets bit 2.
             */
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

            /**
             * The merge test is written inverted compared with the other classes: value is taken
             * as is when no pushAd is set or it is still the shared default, otherwise value is
             * merged into the existing one through pushAd's own builder.
             */
            public ResponseAdResultDataBuilder mergePushAd(LZModelsPtlbuf.pushAd value) {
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
                // A String is returned as is; a ByteString is decoded and kept as String only when
                // its bytes are valid UTF-8.
                Object ref = this.encryptPushAd_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (!bs.isValidUtf8()) {
                    return s;
                }
                this.encryptPushAd_ = s;
                return s;
            }

            @Override
            public ByteString getEncryptPushAdBytes() {
                // Bytes are returned as is; a String is encoded once and the bytes kept for later
                // calls.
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
