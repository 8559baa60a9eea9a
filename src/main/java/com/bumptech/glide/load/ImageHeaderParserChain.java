/*
 * Runs a list of ImageHeaderParser instances in order against one stream or buffer and returns the
 * first definite orientation or image type. A stream is wrapped if it lacks mark support, marked
 * once, and reset after every parser so each parser starts at the same byte. A buffer is rewound
 * instead. List order therefore sets priority, and an exception from any parser propagates after
 * the reset.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;
import com.bumptech.glide.util.ByteBufferUtil;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.List;

public final class ImageHeaderParserChain {
   /**
    * Asks each parser in turn and returns the first orientation other than -1; a null stream or no
    * answer gives -1.
    */
   public static int getOrientation(List<ImageHeaderParser> parsers, InputStream stream, ArrayPool arrayPool) throws IOException {
      int orientation;
      // A null stream returns -1 at once, and no parser is called.
      if (stream == null) {
         orientation = -1;
      } else {
         // When a wrapper is made, reads through it pull bytes from the original stream, which is
         // left advanced by whatever the wrapper buffered.
         InputStream markedStream = stream;
         orientation = -1;
         // Parsers need to rewind, so a stream without mark support is wrapped in a buffered
         // stream that has it.
         if (!stream.markSupported()) {
            markedStream = new RecyclableBufferedInputStream(stream, arrayPool);
         }

         // Marks the stream with a 5242880-byte (5 MiB) read limit; a parser reading past this
         // could make reset fail.
         markedStream.mark(5242880);
         Iterator<ImageHeaderParser> iterator = parsers.iterator();

         int result;
         while(true) {
            // result is set back to -1 before each hasNext check, so an empty list, or a list
            // where no parser answers, returns -1.
            result = orientation;
            if (!iterator.hasNext()) {
               break;
            }

            ImageHeaderParser parser = iterator.next();

            try {
               // An exception from a parser is not caught. After the reset it leaves this method,
               // and later parsers are not tried.
               result = parser.getOrientation(markedStream, arrayPool);
            } finally {
               // Reset runs even if a parser throws, so the next parser, or the caller, starts
               // from the marked position.
               markedStream.reset();
            }

            // Any value other than -1 ends the search, including 0, so a parser answering 0 hides
            // every parser after it.
            if (result != -1) {
               break;
            }
         }

         orientation = result;
      }

      return orientation;
   }

   /**
    * Returns the first type that is not UNKNOWN; a null stream or no match gives UNKNOWN.
    */
   public static ImageType getType(List<ImageHeaderParser> parsers, InputStream stream, ArrayPool arrayPool) throws IOException {
      ImageType imageType;
      if (stream == null) {
         imageType = ImageType.UNKNOWN;
      } else {
         InputStream markedStream = stream;
         if (!stream.markSupported()) {
            markedStream = new RecyclableBufferedInputStream(stream, arrayPool);
         }

         // This is the same 5 MiB limit as in getOrientation. The mark is set once, and every
         // reset returns to it.
         markedStream.mark(5242880);
         Iterator<ImageHeaderParser> iterator = parsers.iterator();

         // Each pass ends in a return or a continue, so the loop runs until the first type other
         // than UNKNOWN or the end of the list.
         while(true) {
            if (iterator.hasNext()) {
               ImageHeaderParser parser = iterator.next();

               ImageType type;
               try {
                  type = parser.getType(markedStream);
               } finally {
                  markedStream.reset();
               }

               // UNKNOWN means this parser could not tell, so the next one is tried.
               if (type == ImageType.UNKNOWN) {
                  continue;
               }

               imageType = type;
            } else {
               imageType = ImageType.UNKNOWN;
            }

            return imageType;
         }
      }

      return imageType;
   }

   /**
    * Same search over a buffer; each parser gets it rewound to the start.
    */
   public static ImageType getType(List<ImageHeaderParser> parsers, ByteBuffer buffer) throws IOException {
      ImageType imageType;
      if (buffer == null) {
         // The caller's buffer is used directly, not copied. After at least one parser has run, it
         // is left at position 0; with an empty list it is left as given.
         imageType = ImageType.UNKNOWN;
      } else {
         Iterator<ImageHeaderParser> iterator = parsers.iterator();

         while(true) {
            if (iterator.hasNext()) {
               ImageHeaderParser parser = iterator.next();

               ImageType type;
               try {
                  type = parser.getType(buffer);
               } finally {
                  // Rewinds after every attempt, even a failed one, so the next parser reads from
                  // position zero.
                  ByteBufferUtil.rewind(buffer);
               }

               if (type == ImageType.UNKNOWN) {
                  continue;
               }

               imageType = type;
            } else {
               imageType = ImageType.UNKNOWN;
            }

            return imageType;
         }
      }

      return imageType;
   }
}
