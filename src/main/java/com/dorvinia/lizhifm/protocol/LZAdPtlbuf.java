package com.dorvinia.lizhifm.protocol;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;

public final class LZAdPtlbuf
{

  public interface ResponseReportThirdAdDataOrBuilder extends MessageLiteOrBuilder
  {
    boolean hasRcode();

    int getRcode();
  }

  public static final class ResponseReportThirdAdData extends GeneratedMessageLite implements ResponseReportThirdAdDataOrBuilder
  {
    private final ByteString unknownFields;

    /**
     * Reads fields until the input ends, then freezes the message. Bytes of fields it does not
     * know go to a side buffer so they can be written back unchanged. On failure, the partly read
     * message travels with the exception.
     */
    private ResponseReportThirdAdData(CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
    {
      initFields();
      ByteString.Output bytes = ByteString.newOutput();
      CodedOutputStream outputBuff = CodedOutputStream.newInstance(bytes);
      try
      {
        for (boolean done = false; !done; )
        {
          int tag = input.a();
          switch (tag)
          {
            // A tag of 0 means the input has no more fields.
            case 0:
              done = true;
              break;
            default:
            {
              // parseUnknownField returns false on an end-group tag, which also ends this message.
              if (!parseUnknownField(input, outputBuff, extensionRegistry, tag))
              {
                done = true;
              }
              break;
            }
            // Tag 8 is field number 1 with wire type 0 (varint): (1 << 3) | 0 = 8. Reading it
            // marks rcode as present, so a received zero still counts as set.
            case 8:
            {
              bitField0_ |= 0x00000001;
              rcode_ = input.g();
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Attaching this partial message lets mergeFromStream keep whatever was read before the
        // error.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // This runs on success and on failure, so the final unknownFields is always assigned. The
        // flush comes first so buffered bytes reach the ByteString.
        try {
          outputBuff.flush();
        } catch (IOException e) {
          // ignored: the unknown fields gathered so far are kept
        } finally {
          unknownFields = bytes.toByteString();
        }
        makeExtensionsImmutable();
      }
    }

    private ResponseReportThirdAdData(GeneratedMessageLite.Builder builder)
    {
      super(builder);
      this.unknownFields = builder.e();
    }

    /**
     * Skips initFields. It is used only for the default instance, which the static block
     * initialises afterwards.
     */
    private ResponseReportThirdAdData(boolean noInit)
    {
      this.unknownFields = ByteString.EMPTY;
    }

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

    private int bitField0_;
    public static final int RCODE_FIELD_NUMBER = 1;
    private int rcode_;

    @Override
    public boolean hasRcode()
    {
      // Comparing with 1 works only because rcode uses the lowest bit. A field on a higher bit
      // would need a test against zero instead.
      return ((bitField0_ & 0x00000001) == 1);
    }

    @Override
    public int getRcode()
    {
      return rcode_;
    }

    private void initFields()
    {
      rcode_ = 0;
    }
    /**
     * -1 means not yet computed, 1 true, 0 false. With no required fields, it only ever becomes 1.
     */
    private byte memoizedIsInitialized = -1;

    @Override
    public final boolean isInitialized()
    {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException
    {
      // Computes and caches the size before any bytes are written.
      getSerializedSize();
      // An unset rcode is left out entirely, while a set zero is still written.
      if ((bitField0_ & 0x00000001) == 1)
      {
        output.a(1, rcode_);
      }
      output.c(unknownFields);
    }

    /**
     * -1 means not yet computed. The message is not changed after construction, so the cached size
     * never goes stale.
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
        size += CodedOutputStream.e(1, rcode_);
      }
      size += unknownFields.a();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;

    @Override
    protected Object writeReplace() throws ObjectStreamException
    {
      return super.writeReplace();
    }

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
      return newBuilder().mergeData(prototype);
    }

    @Override
    public Builder toBuilder()
    {
      return newBuilder(this);
    }

    public static final class Builder extends GeneratedMessageLite.Builder implements LZAdPtlbuf.ResponseReportThirdAdDataOrBuilder
    {
      private int bitField0_;
      private int rcode_;

      // Entry points of the protobuf runtime, each handing over to the typed methods below
      @Override
      public GeneratedMessageLite.Builder a()
      {
        return clearFields();
      }

      @Override
      public GeneratedMessageLite.Builder a(GeneratedMessageLite message)
      {
        return mergeData((ResponseReportThirdAdData) message);
      }

      @Override
      public GeneratedMessageLite.Builder b()
      {
        return cloneBuilder();
      }

      @Override
      public AbstractMessageLite.Builder b(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException
      {
        return mergeFromStream(input, extensionRegistry);
      }

      @Override
      public MessageLite build()
      {
        return buildChecked();
      }

      @Override
      public MessageLite buildPartial()
      {
        return buildUnchecked();
      }

      @Override
      public AbstractMessageLite.Builder c()
      {
        return cloneBuilder();
      }

      @Override
      public MessageLite.Builder clear()
      {
        return clearFields();
      }

      @Override
      public Object clone() throws CloneNotSupportedException
      {
        return cloneBuilder();
      }

      @Override
      public GeneratedMessageLite d()
      {
        return getDefaultMessage();
      }

      @Override
      public MessageLite getDefaultInstanceForType()
      {
        return getDefaultMessage();
      }

      @Override
      public MessageLite.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException
      {
        return mergeFromStream(input, extensionRegistry);
      }

      private Builder()
      {
        init();
      }
      private void init() {
      }

      private static Builder create() {
        return new Builder();
      }

      public Builder clearFields()
      {
        super.a();
        rcode_ = 0;
        // -2 has every bit set except bit 0, so this clears only the rcode presence flag.
        bitField0_ &= -2;
        return this;
      }

      public Builder cloneBuilder()
      {
        // Copies the current state through a built message into a fresh builder, so the clone
        // shares no mutable state.
        return create().mergeData(buildUnchecked());
      }

      public ResponseReportThirdAdData getDefaultMessage()
      {
        return ResponseReportThirdAdData.getDefaultInstance();
      }

      /**
       * Throws if the message is not initialised. Here that never happens, since there are no
       * required fields.
       */
      public ResponseReportThirdAdData buildChecked()
      {
        ResponseReportThirdAdData data = buildUnchecked();
        if (!data.isInitialized())
        {
          throw a((MessageLite) data);
        }
        return data;
      }

      public ResponseReportThirdAdData buildUnchecked()
      {
        ResponseReportThirdAdData data = new ResponseReportThirdAdData(this);
        // Only the presence bit moves to the message. rcode_ is copied whether set or not, which
        // is harmless because an unset value is neither written nor reported by hasRcode.
        int toBitField0 = 0;
        if ((bitField0_ & 0x00000001) == 1)
        {
          toBitField0 = 1;
        }
        data.rcode_ = rcode_;
        data.bitField0_ = toBitField0;
        return data;
      }

      public Builder mergeData(ResponseReportThirdAdData data)
      {
        // Identity check: merging the default instance is a no-op and also skips its empty unknown
        // fields.
        if (data == ResponseReportThirdAdData.getDefaultInstance())
        {
          return this;
        }

        // Only a present rcode overwrites the builder's value. An absent one leaves the current
        // value and flag untouched.
        if (data.hasRcode())
        {
          setRcode(data.getRcode());
        }

        this.a(this.e().a(data.unknownFields));
        return this;
      }

      @Override
      public final boolean isInitialized()
      {
        // Always true because the message has no required fields.
        return true;
      }

      /**
       * If parsing fails partway, the fields read so far are still merged into this builder before
       * the exception is rethrown. A caller that catches it sees a partly updated builder.
       */
      public Builder mergeFromStream(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException
      {
        ResponseReportThirdAdData parsedResult = null;
        try
        {
          parsedResult = ResponseReportThirdAdData.PARSER.parsePartialFrom(input, extensionRegistry);
        }
        catch (InvalidProtocolBufferException e)
        {
          parsedResult = (ResponseReportThirdAdData) e.getUnfinishedMessage();
          throw e;
        }
        finally
        {
          if (parsedResult != null)
          {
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
        bitField0_ |= 0x00000001;
        rcode_ = value;
        return this;
      }
    }

    /**
     * This runs after defaultInstance is created, because static initialisers run in source order.
     */
    static
    {
      defaultInstance.initFields();
    }

    /**
     * Each parse builds a new message through the stream constructor. The field is public and not
     * final, so every parseFrom overload follows whatever it is set to.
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
        return new ResponseReportThirdAdData(input, extensionRegistry);
      }
    };

    @Override
    public Parser<ResponseReportThirdAdData> getParserForType()
    {
      return PARSER;
    }
  }
}
