/*
 * Builds and writes Netty HTTP/1.1 responses for an embedded server: JSON bodies serialized by one
 * shared Gson, PNG images from Android Bitmaps, chunked file streams, plain-text error pages and
 * 304 replies, plus parsers for If-Modified-Since, Range, Content-Disposition and a custom version
 * header. Each writer takes the handler's ChannelHandlerContext and builds a
 * DefaultFullHttpResponse (or a header-only DefaultHttpResponse). It fills in content type,
 * length, encoding and the SERVER_NAME header, may add wildcard CORS through setCORS, then writes
 * and flushes. Error writers attach ChannelFutureListener.CLOSE so the socket closes once the
 * bytes are out. The header-only writers leave the body and the flush to the caller. The only
 * state shared across calls is the static constants and the Gson instance.
 */
package com.vivo.renmevex.castsdk.source.httpServer.http.reponse;

import K1.StringUtils;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.google.gson.Gson;
import com.vivo.renmevex.castsdk.sdk.common.gson.Rely;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPipeline;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.DefaultHttpResponse;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpChunkedInput;
import io.netty.handler.codec.http.HttpHeaders;
import io.netty.handler.codec.http.HttpRequest;
import io.netty.handler.codec.http.HttpResponse;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.stream.ChunkedInput;
import io.netty.util.CharsetUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import x.Logger;

/**
 * Holds only static members, so callers use it without an instance; callers on different channels
 * can run it at once because each call builds its own formatter and response.
 */
public final class HttpResponseUtils {
    public static final String TAG = "HttpResponseUtils";

    /**
     * Matches any string that contains a '<', '>' or double quote anywhere, because the leading
     * and trailing ".*" let the three characters sit at any position.
     */
    public static final Pattern INSECURE_URI = Pattern.compile(".*[<>\"].*");
    /**
     * Accepts one byte range with a required start and an optional end, such as "bytes=0-499" or
     * "bytes=500-". parseRange uses matches(), so suffix ranges like "bytes=-500" and multi-range
     * lists like "bytes=0-1,5-9" are rejected.
     */
    public static final Pattern RANGE_HEADER = Pattern.compile("bytes=(\\d+)\\-(\\d+)?");
    /**
     * 512 * 1024 = 524288 bytes.
     */
    private static final int DEFAULT_CHUNK_SIZE = 512 * 1024;
    public static final String SERVER_NAME = "WeiChuan-HTTP";
    public static final String VCARD_CONTENT_TYPE = "application/vcard";
    public static final String CALENDAR_CONTENT_TYPE = "application/calendar";
    public static final String JSON_CONTENT_TYPE = "application/json";
    public static final String XML_CONTENT_TYPE = "application/xml";
    public static final String ZIP_CONTENT_TYPE = "application/zip";
    public static final String DEFAULT_BINARY_CONTENT_TYPE = "application/octet-stream";
    public static final String DEFAULT_TEXT_CONTENT_TYPE = "text/plain";
    public static final String PROTOCOL_CHARSET = "utf-8";
    /**
     * Built once from PROTOCOL_CHARSET, giving "application/json; charset=utf-8".
     */
    private static final String PROTOCOL_CONTENT_TYPE_JSON = "application/json; charset=" + PROTOCOL_CHARSET;
    private static final String PROTOCOL_CONTENT_TYPE_HTML = "text/html; charset=" + PROTOCOL_CHARSET;
    /**
     * Day and month names are formatted and parsed with Locale.US, so the header text stays
     * English whatever the device locale is.
     */
    public static final String HTTP_DATE_FORMAT = "EEE, dd MMM yyyy HH:mm:ss zzz";
    public static final String HTTP_DATE_GMT_TIMEZONE = "GMT";
    /**
     * One value drives two headers: Expires is set this many seconds past the current time, and
     * Cache-Control gets the same figure as max-age.
     */
    public static final int HTTP_CACHE_SECONDS = 60;
    public static final String HC_COMPATIBLE_HEADER = "compatibleHeader";
    public static final String CONTENT_DISPOSITION = "Content-Disposition";
    public static final String ATTACHMENT = "attachment";
    public static final String FILENAME = "filename";
    /**
     * Only the quoted form matches, capturing the text between the quotes. An unquoted
     * filename=value, or any header that lacks "attachment;", gives no match.
     */
    private static final Pattern CONTENT_DISPOSITION_PATTERN = Pattern.compile("attachment;\\s*filename\\s*=\\s*\"([^\"]*)\"");
    private static final String PROTOCOL_CONTENT_TYPE_PNG = "image/png";
    /**
     * Gson instances keep no per-call state, so this single static instance serves every JSON
     * writer and the completion listeners that log the object again.
     */
    private static final Gson gson = new Gson();

    /**
     * File.lastModified() returns 0 for a missing file, so a missing file is compared as epoch
     * zero rather than raising an error.
     */
    public static boolean ifModifiedSince(HttpRequest request, File file) throws ParseException {
        return ifModifiedSince(request, file.lastModified());
    }

    /**
     * No extra headers and no callback; the write result is only logged.
     */
    public static void responseByteBuf(ChannelHandlerContext ctx, ByteBuf byteBuf) {
        responseByteBuf(ctx, byteBuf, null, null);
    }

    /**
     * Sends the object with the default headers only.
     */
    public static void responseObject(ChannelHandlerContext ctx, Object object) {
        responseObject(ctx, object, null);
    }

    /**
     * Defaults to keep-alive, so the channel stays open after the reply.
     */
    public static void responseSuccess(ChannelHandlerContext ctx) {
        responseSuccess(ctx, true);
    }

    /**
     * Despite its name, the first lookup yields the extension of the path, for example "mp4" from
     * "/sdcard/a.mp4". The second lookup maps that extension to a MIME type such as "video/mp4".
     * An extension the platform does not know gives null, which the String overload turns into
     * "unknown".
     */
    public static void setContentTypeHeader(HttpResponse response, File file) {
        String mimeType = MimeTypeMap.getFileExtensionFromUrl(file.getAbsolutePath());
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        setContentTypeHeader(response, mime.getMimeTypeFromExtension(mimeType));
    }

    /**
     * Stamps Last-Modified with the file's own timestamp, in milliseconds.
     */
    public static void setDateAndCacheHeaders(HttpResponse response, File file) {
        setDateAndCacheHeaders(response, file.lastModified());
    }

    /**
     * Returns true, meaning the content should be sent, when the header is missing or empty, or
     * when its time differs from lastModify. Both sides are cut to whole seconds because HTTP
     * dates carry no milliseconds. For example, lastModify 12345678 ms becomes 12345 s, and a
     * header that parses to 12345000 ms also becomes 12345 s, so the result is false. A header
     * that does not fit HTTP_DATE_FORMAT raises ParseException to the caller.
     */
    public static boolean ifModifiedSince(HttpRequest request, long lastModify) throws ParseException {
        String ifModifiedSince = request.headers().get(HttpHeaders.Names.IF_MODIFIED_SINCE);
        if (ifModifiedSince != null && !ifModifiedSince.isEmpty()) {
            SimpleDateFormat format = new SimpleDateFormat(HTTP_DATE_FORMAT, Locale.US);
            Date ifModifiedSinceDate = format.parse(ifModifiedSince);
            long ifModifiedSinceDateSeconds = ifModifiedSinceDate.getTime() / 1000;
            long fileLastModifiedSeconds = lastModify / 1000;
            // This uses inequality rather than "newer than", so a client holding a later date than
            // the file also gets a fresh copy.
            return (ifModifiedSinceDateSeconds != fileLastModifiedSeconds);
        }
        return true;
    }

    /**
     * Sends byteBuf as a 200 JSON body. The buffer becomes the response content, so Netty releases
     * it after the write and the caller must not reuse it. Entries in map are applied after the
     * defaults, so they can replace Content-Type, the CORS values or any other header. No
     * Connection header is set and the channel is not closed.
     */
    public static void responseByteBuf(ChannelHandlerContext ctx, final ByteBuf byteBuf, Map<String, String> map, final IResponseCallback callback) {
        FullHttpResponse response = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.OK, byteBuf);
        response.headers().set(HttpHeaders.Names.CONTENT_TYPE, PROTOCOL_CONTENT_TYPE_JSON);
        // readableBytes() is read before the write, while the buffer still holds the whole body,
        // so the declared length equals the bytes sent.
        response.headers().set(HttpHeaders.Names.CONTENT_LENGTH, byteBuf.readableBytes());
        response.headers().set(HttpHeaders.Names.CONTENT_ENCODING, CharsetUtil.UTF_8.name());
        response.headers().set(HttpHeaders.Names.SERVER, SERVER_NAME);
        // Runs before the caller's map so that map entries can override the CORS values.
        setCORS(response);
        if (map != null) {
            for (String key : map.keySet()) {
                response.headers().set(key, map.get(key));
            }
        }
        // The listener runs on the channel's event loop once the write finishes, and calls exactly
        // one of callback.failed() or callback.success(). A null callback just skips the
        // notification.
        ctx.write(response).addListener(new ChannelFutureListener() {

            @Override
            public void operationComplete(ChannelFuture future) {
                Logger.trace("responseByteBuf: operationComplete");
                if (!future.isSuccess()) {
                    Logger.error(future.cause() + "responseByteBuf failed ");
                    if (null != callback) {
                        callback.failed();
                    }
                } else {
                    if (null != callback) {
                    	callback.success();
                    }
                }
            }
        });
        // write() only queues the response; without this flush it would sit in the outbound buffer
        // and the client would wait.
        ctx.flush();
    }

    /**
     * Gson writes a null object as the text "null", so a null argument still gives a valid 200
     * body. Content-Length counts UTF-8 bytes, not characters: the JSON for the string "é" is 3
     * characters but 4 bytes.
     */
    public static void responseObject(ChannelHandlerContext ctx, final Object object, Map<String, String> map) {
        String response = gson.toJson(object);
        Logger.debug(TAG, "responseObject:" + response);
        ByteBuf byteBuf = Unpooled.copiedBuffer(response, CharsetUtil.UTF_8);
        FullHttpResponse fullHttpResponse = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.OK, byteBuf);
        fullHttpResponse.headers().set(HttpHeaders.Names.CONTENT_TYPE, PROTOCOL_CONTENT_TYPE_JSON);
        fullHttpResponse.headers().set(HttpHeaders.Names.CONTENT_LENGTH, byteBuf.readableBytes());
        fullHttpResponse.headers().set(HttpHeaders.Names.CONTENT_ENCODING, CharsetUtil.UTF_8.name());
        fullHttpResponse.headers().set(HttpHeaders.Names.SERVER, SERVER_NAME);
        setCORS(fullHttpResponse);
        if (map != null) {
            for (String key : map.keySet()) {
                fullHttpResponse.headers().set(key, map.get(key));
            }
        }
        ctx.write(fullHttpResponse).addListener(new ChannelFutureListener() {
            @Override
            public void operationComplete(ChannelFuture future) {
                // The object is serialized a second time here for the log, so an object changed
                // after the call logs its new state.
                Logger.info("breakController", "operationComplete: " + gson.toJson(object));
                if (!future.isSuccess()) {
                    Logger.error(TAG, "responseObject failed " + object, future.cause());
                }
            }
        });
        ctx.flush();
    }

    /**
     * Replies with the JSON form of Rely("success", 0) and sets its own CORS headers, whose method
     * list ("Post,Get,Options") differs from setCORS. With keepAlive false, the Connection: close
     * header and the CLOSE listener end the connection after the flush.
     */
    public static void responseSuccess(ChannelHandlerContext ctx, boolean keepAlive) {
        Rely response = new Rely("success", 0);
        String json = gson.toJson(response);
        ByteBuf byteBuf = Unpooled.copiedBuffer(json, CharsetUtil.UTF_8);
        HttpResponse httpResponse = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.OK, byteBuf);
        httpResponse.headers().set(HttpHeaders.Names.CONTENT_TYPE, PROTOCOL_CONTENT_TYPE_JSON);
        // Setting the same header a second time replaces the first value, so the Content-Type sent
        // is application/octet-stream.
        httpResponse.headers().set(HttpHeaders.Names.CONTENT_TYPE, DEFAULT_BINARY_CONTENT_TYPE);
        httpResponse.headers().set(HttpHeaders.Names.CONTENT_LENGTH, byteBuf.readableBytes());
        httpResponse.headers().set(HttpHeaders.Names.CONTENT_ENCODING, CharsetUtil.UTF_8.name());
        httpResponse.headers().set(HttpHeaders.Names.SERVER, SERVER_NAME);
        httpResponse.headers().set(HttpHeaders.Names.ACCESS_CONTROL_ALLOW_ORIGIN, "*");
        httpResponse.headers().set(HttpHeaders.Names.ACCESS_CONTROL_ALLOW_METHODS, "Post,Get,Options");
        if (keepAlive) {
            httpResponse.headers().set(HttpHeaders.Names.CONNECTION, HttpHeaders.Values.KEEP_ALIVE);
            ctx.writeAndFlush(httpResponse);
        } else {
            httpResponse.headers().set(HttpHeaders.Names.CONNECTION, HttpHeaders.Values.CLOSE);
            ctx.writeAndFlush(httpResponse).addListener(ChannelFutureListener.CLOSE);
        }

    }

    /**
     * A new formatter is made on each call because SimpleDateFormat is not thread-safe, and it is
     * fixed to GMT so the output ends in "GMT" as HTTP expects.
     */
    public static void setDateAndCacheHeaders(HttpResponse response, long lastModify) {
        SimpleDateFormat dateFormatter = new SimpleDateFormat(HTTP_DATE_FORMAT, Locale.US);
        dateFormatter.setTimeZone(TimeZone.getTimeZone(HTTP_DATE_GMT_TIMEZONE));

        Calendar time = new GregorianCalendar();
        response.headers().set(HttpHeaders.Names.DATE, dateFormatter.format(time.getTime()));
        // Date is formatted first; adding 60 seconds to the same calendar then gives Expires, so
        // the two headers are exactly HTTP_CACHE_SECONDS apart.
        time.add(Calendar.SECOND, HTTP_CACHE_SECONDS);
        response.headers().set(HttpHeaders.Names.EXPIRES, dateFormatter.format(time.getTime()));
        response.headers().set(HttpHeaders.Names.CACHE_CONTROL, "private, max-age=" + HTTP_CACHE_SECONDS);
        // Last-Modified takes the caller's millisecond timestamp, and the formatted text drops the
        // sub-second part.
        response.headers().set(HttpHeaders.Names.LAST_MODIFIED, dateFormatter.format(new Date(lastModify)));
    }

    /**
     * A null type becomes the literal "unknown", so the header is always present.
     */
    public static void setContentTypeHeader(HttpResponse response, String type) {
        if (type == null) {
            type = "unknown";
        }
        response.headers().set(HttpHeaders.Names.CONTENT_TYPE, type);
    }

    /**
     * The HTTP status is always 200. The outcome text and the caller's status code travel only
     * inside the JSON body, and the connection is kept alive.
     */
    public static void responseSuccess(ChannelHandlerContext ctx, boolean success, int status) {
        Rely response;
        if (success) {
            response = new Rely("sucess", status);
        } else {
            response = new Rely("failed", status);
        }
        String json = gson.toJson(response);
        ByteBuf byteBuf = Unpooled.copiedBuffer(json, CharsetUtil.UTF_8);
        FullHttpResponse httpResponse = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.OK, byteBuf);
        httpResponse.headers().set(HttpHeaders.Names.CONNECTION, HttpHeaders.Values.KEEP_ALIVE);
        httpResponse.headers().set(HttpHeaders.Names.CONTENT_TYPE, PROTOCOL_CONTENT_TYPE_JSON);
        httpResponse.headers().set(HttpHeaders.Names.CONTENT_LENGTH, byteBuf.readableBytes());
        httpResponse.headers().set(HttpHeaders.Names.CONTENT_ENCODING, CharsetUtil.UTF_8.name());
        httpResponse.headers().set(HttpHeaders.Names.SERVER, SERVER_NAME);
        setCORS(httpResponse);
        ctx.writeAndFlush(httpResponse);
    }

    /**
     * Returns 0 when the custom header is absent or empty. A value that is not a decimal integer
     * makes Integer.parseInt throw NumberFormatException to the caller.
     */
    public static int getHttpVersion(HttpRequest request) {
        String header = request.headers().get("X-ES-HTTP-VERSION");
        if (TextUtils.isEmpty(header)) {
            return 0;
        }
        return Integer.parseInt(header);
    }

    /**
     * A missing header counts as version 0, so this is false unless the client sends 1 or more.
     */
    public static boolean isHttpVersionV1orHigher(HttpRequest request) {
        return getHttpVersion(request) >= 1;
    }

    /**
     * Takes the quoted filename and replaces each run of characters other than letters, digits,
     * '.', '-' and '_' with a single '_'. For example, "my file (1).txt" becomes "my_file_1_.txt".
     * The result is null when there is no match, and also for null input, whose
     * NullPointerException is caught by the generic handler.
     */
    public static String parseContentDisposition(String contentDisposition) {
        try {
            Matcher m = CONTENT_DISPOSITION_PATTERN.matcher(contentDisposition);
            if (m.find()) {
                return m.group(1).replaceAll("[^a-zA-Z0-9\\.\\-_]+", "_");
            }
        } catch (IllegalStateException e) {
            Logger.error(TAG, "parseContentDisposition failed", e);
        } catch (Exception e) {
            Logger.error(TAG, "parseContentDisposition() Exception", e);
        }
        return null;
    }

    /**
     * Returns null when there is no Range header, and throws IllegalArgumentException when the
     * header does not fit RANGE_HEADER. With fileLen 1000: "bytes=0-499" gives (0,499),
     * "bytes=500-" gives (500,999), "bytes=600-500" gives null, and "bytes=0-1000" throws. Digits
     * too large for a long raise NumberFormatException.
     */
    public static Tuple<Long, Long> parseRange(long fileLen, HttpRequest req) {
        String range = req.headers().get(HttpHeaders.Names.RANGE);
        if (TextUtils.isEmpty(range)) {
            return null;
        }
        Matcher m = RANGE_HEADER.matcher(range);
        if (!m.matches()) throw new IllegalArgumentException(StringUtils.concat("Unsupported range: ", range));
        Tuple<Long, Long> tu = Tuple.create();
        tu.setFirst(Long.parseLong(m.group(1)));
        if (!TextUtils.isEmpty(m.group(2))) {
            tu.setSecond(Long.parseLong(m.group(2)));
        } else {
            tu.setSecond(fileLen - 1);
            // The open-ended form returns here, before the order and bounds checks below.
            // "bytes=2000-" on a 1000-byte file therefore comes back as (2000,999).
            return tu;
        }
        if (!TextUtils.isEmpty(m.group(2))) {
            tu.setSecond(Long.parseLong(m.group(2)));
        } else {
            tu.setSecond(fileLen - 1);
        }
        // An end before the start is treated as no range, and the caller gets null just as when
        // the header is missing.
        if (tu.getSecond() < tu.getFirst()) return null;
        // An end at or past the last byte index is rejected. The largest valid end is fileLen - 1.
        if (tu.getSecond() >= fileLen) throw new IllegalArgumentException(StringUtils.concat("Unsupported range: ", range));
        return tu;
    }

    /**
     * Joins all lines with their line terminators removed, logs the result and returns it. The
     * reader uses the platform default charset, and closing it also closes the caller's stream. On
     * an IOException the text read so far is still returned.
     */
    public static String printInputStream(InputStream inputStream) {
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader in = null;
        String line;
        try {
            in = new BufferedReader(new InputStreamReader(inputStream));
            while ((line = in.readLine()) != null) {
                stringBuilder.append(line);
            }
            Logger.info(TAG, "printInputStream  " + stringBuilder.toString());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * The pipeline iterator yields name-to-handler entries in pipeline order, which is why each
     * element is cast to Map.Entry.
     */
    public static void printPipe(ChannelPipeline channelPipeline) {
        Iterator iterator = channelPipeline.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ChannelHandler> handlerEntry = (Map.Entry<String, ChannelHandler>) iterator.next();
            Logger.info(TAG, "name " + handlerEntry.getKey() + ", handler " + handlerEntry.getValue());
        }
    }

    /**
     * Sends 400 with a short text body and no Content-Length; the close after the flush marks the
     * end of the body for the client.
     */
    public static void responseBadRequest(ChannelHandlerContext ctx) {
        ByteBuf byteBuf = Unpooled.copiedBuffer("Bad Request", CharsetUtil.UTF_8);
        HttpResponse httpResponse = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.BAD_REQUEST, byteBuf);
        httpResponse.headers().set(HttpHeaders.Names.CONNECTION, HttpHeaders.Values.CLOSE);
        httpResponse.headers().set(HttpHeaders.Names.CONTENT_TYPE, DEFAULT_TEXT_CONTENT_TYPE);
        httpResponse.headers().set(HttpHeaders.Names.CONTENT_ENCODING, CharsetUtil.UTF_8.name());
        httpResponse.headers().set(HttpHeaders.Names.SERVER, SERVER_NAME);
        ctx.writeAndFlush(httpResponse).addListener(ChannelFutureListener.CLOSE);
    }

    /**
     * Compresses to PNG and copies the bytes into a buffer, so the Bitmap is left untouched and
     * stays the caller's to recycle; responseRecycleBitmap is the variant that recycles it. The
     * connection is kept alive, and the result is only logged.
     */
    public static void responseBitmap(ChannelHandlerContext ctx, Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        ByteBuf byteBuf = Unpooled.copiedBuffer(outputStream.toByteArray());
        DefaultHttpResponse httpResponse = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1,
                HttpResponseStatus.OK, byteBuf);
        httpResponse.headers().set(HttpHeaders.Names.CONNECTION, HttpHeaders.Values.KEEP_ALIVE);
        httpResponse.headers().set(HttpHeaders.Names.CONTENT_TYPE, PROTOCOL_CONTENT_TYPE_PNG);
        httpResponse.headers().set(HttpHeaders.Names.CONTENT_LENGTH, byteBuf.readableBytes());
        httpResponse.headers().set(HttpHeaders.Names.SERVER, SERVER_NAME);

        ctx.write(httpResponse).addListener(new ChannelFutureListener() {
            @Override
            public void operationComplete(ChannelFuture future) {
                if (!future.isSuccess()) {
                    Logger.error(TAG, "responseBitmap failed", future.cause());
                } else {
                    Logger.info(TAG, "responseBitmap Success");
                }
            }
        });
        ctx.flush();
    }

    /**
     * Sends a header-only response that declares chunked transfer, then streams chunkedInput.
     * HttpChunkedInput turns each ByteBuf into an HTTP chunk and ends with the last-content
     * marker. Streaming a ChunkedInput needs a ChunkedWriteHandler in the pipeline. Entries from
     * compatibleHeader are applied last, so they can replace the defaults. The channel closes
     * after the transfer whether or not it succeeded.
     */
    public static void responseChunkedInput(ChannelHandlerContext ctx, ChunkedInput<ByteBuf> chunkedInput, String mimeType, String path,
                                            HashMap<String, String> compatibleHeader) {
        DefaultHttpResponse httpResponse = new DefaultHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.OK);
        httpResponse.headers().set(HttpHeaders.Names.SERVER, HttpResponseUtils.SERVER_NAME);
        httpResponse.headers().set(HttpHeaders.Names.TRANSFER_ENCODING, HttpHeaders.Values.CHUNKED);
        httpResponse.headers().set(HttpHeaders.Names.CONTENT_TYPE, mimeType);
        // The whole path, not only its last segment, is URI-encoded into the filename.
        setContentDisposition(httpResponse, path);
        if (compatibleHeader != null && compatibleHeader.size() > 0) {
            for (String key : compatibleHeader.keySet()) {
                String value = compatibleHeader.get(key);
                httpResponse.headers().set(key, value);
            }
        }
        // The header is queued without a flush; the writeAndFlush below pushes it out ahead of the
        // first chunk, which keeps the order the client needs.
        ctx.write(httpResponse);
        // The progressive promise lets any progress listeners added to it see the transfer advance
        // as chunks are written.
        ctx.writeAndFlush(new HttpChunkedInput(chunkedInput),
                ctx.newProgressivePromise()).addListener(new ChannelFutureListener() {
            @Override
            public void operationComplete(ChannelFuture future) {
                if (!future.isSuccess()) {
                    Logger.error(TAG, "send easytransfer failed", future.cause());
                } else {
                    Logger.info(TAG, "send file Success " + System.currentTimeMillis());
                }
            }

        }).addListener(ChannelFutureListener.CLOSE);
    }

    /**
     * Errors are reported with HTTP 200. The message and code are carried only in the JSON body,
     * and the connection is kept alive.
     */
    public static void responseError(ChannelHandlerContext ctx, String message, int code) {
        Rely responseBody = new Rely(message, code);
        String json = gson.toJson(responseBody);
        ByteBuf byteBuf = Unpooled.copiedBuffer(json, CharsetUtil.UTF_8);
        FullHttpResponse httpResponse = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.OK, byteBuf);
        httpResponse.headers().set(HttpHeaders.Names.CONNECTION, HttpHeaders.Values.KEEP_ALIVE);
        httpResponse.headers().set(HttpHeaders.Names.CONTENT_TYPE, PROTOCOL_CONTENT_TYPE_JSON);
        httpResponse.headers().set(HttpHeaders.Names.CONTENT_LENGTH, byteBuf.readableBytes());
        httpResponse.headers().set(HttpHeaders.Names.CONTENT_ENCODING, CharsetUtil.UTF_8.name());
        httpResponse.headers().set(HttpHeaders.Names.SERVER, SERVER_NAME);
        setCORS(httpResponse);
        ctx.writeAndFlush(httpResponse);
    }

    /**
     * Writes only the status line and headers (chunked, zip type, filename "temp.tar") and does
     * not flush. The caller must then write the chunks and the last-content marker and flush, or
     * the client receives nothing.
     */
    public static void responseFiles(ChannelHandlerContext ctx) {
        DefaultHttpResponse httpResponse = new DefaultHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.OK);
        httpResponse.headers().set(HttpHeaders.Names.SERVER, SERVER_NAME);
        httpResponse.headers().set(HttpHeaders.Names.TRANSFER_ENCODING, HttpHeaders.Values.CHUNKED);
        httpResponse.headers().set(HttpHeaders.Names.CONTENT_TYPE, "application/zip");
        setContentDisposition(httpResponse, "temp.tar");
        ctx.write(httpResponse);
    }

    /**
     * Like responseFiles, but with a binary type, and paths is URI-encoded as the download name.
     * The caller again owns the body and the flush.
     */
    public static void responseFilestoPc(ChannelHandlerContext ctx, String paths) {
        DefaultHttpResponse httpResponse = new DefaultHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.OK);
        httpResponse.headers().set(HttpHeaders.Names.SERVER, SERVER_NAME);
        httpResponse.headers().set(HttpHeaders.Names.TRANSFER_ENCODING, HttpHeaders.Values.CHUNKED);
        httpResponse.headers().set(HttpHeaders.Names.CONTENT_TYPE, DEFAULT_BINARY_CONTENT_TYPE);
        setContentDisposition(httpResponse, paths);
        ctx.write(httpResponse);
    }

    /**
     * Content-Length counts the UTF-8 bytes of content, and the connection is kept alive for
     * further requests.
     */
    public static void responseHTML(ChannelHandlerContext ctx, String content) {
        ByteBuf byteBuf = Unpooled.copiedBuffer(content, CharsetUtil.UTF_8);
        HttpResponse httpResponse = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.OK, byteBuf);
        httpResponse.headers().set(HttpHeaders.Names.CONNECTION, HttpHeaders.Values.KEEP_ALIVE);
        httpResponse.headers().set(HttpHeaders.Names.CONTENT_TYPE, PROTOCOL_CONTENT_TYPE_HTML);
        httpResponse.headers().set(HttpHeaders.Names.CONTENT_LENGTH, byteBuf.readableBytes());
        httpResponse.headers().set(HttpHeaders.Names.CONTENT_ENCODING, CharsetUtil.UTF_8.name());
        httpResponse.headers().set(HttpHeaders.Names.SERVER, SERVER_NAME);
        ctx.writeAndFlush(httpResponse);
    }

    /**
     * The body is the standard reason phrase "Internal Server Error". The exception goes only to
     * the log, never to the client.
     */
    public static void responseInternalServerError(ChannelHandlerContext ctx, Exception e) {
        Logger.error(TAG, "responseInternalServerError", e);
        ByteBuf buf = Unpooled.copiedBuffer(HttpResponseStatus.INTERNAL_SERVER_ERROR.reasonPhrase(), CharsetUtil.UTF_8);
        HttpResponse response = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.INTERNAL_SERVER_ERROR, buf);
        response.headers().set(HttpHeaders.Names.CONNECTION, HttpHeaders.Values.CLOSE);
        response.headers().set(HttpHeaders.Names.CONTENT_TYPE, DEFAULT_TEXT_CONTENT_TYPE);
        response.headers().set(HttpHeaders.Names.CONTENT_ENCODING, CharsetUtil.UTF_8.name());
        response.headers().set(HttpHeaders.Names.SERVER, SERVER_NAME);
        ctx.writeAndFlush(response).addListener(ChannelFutureListener.CLOSE);
    }

    /**
     * Sends 403 with a fixed text body and closes the connection after the flush.
     */
    public static void responseInvalidRemoteIp(ChannelHandlerContext ctx) {
        ByteBuf buf = Unpooled.copiedBuffer("API_IP INVALID", CharsetUtil.UTF_8);
        HttpResponse response = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.FORBIDDEN, buf);
        response.headers().set(HttpHeaders.Names.CONNECTION, HttpHeaders.Values.CLOSE);
        response.headers().set(HttpHeaders.Names.CONTENT_TYPE, DEFAULT_TEXT_CONTENT_TYPE);
        response.headers().set(HttpHeaders.Names.CONTENT_ENCODING, CharsetUtil.UTF_8.name());
        response.headers().set(HttpHeaders.Names.SERVER, SERVER_NAME);
        ctx.writeAndFlush(response).addListener(ChannelFutureListener.CLOSE);
    }

    /**
     * Same 403 shape as responseInvalidRemoteIp, with a different body text.
     */
    public static void responseInvalidToken(ChannelHandlerContext ctx) {
        ByteBuf buf = Unpooled.copiedBuffer("API_ACCESS_TOKEN INVALID", CharsetUtil.UTF_8);
        HttpResponse response = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.FORBIDDEN, buf);
        response.headers().set(HttpHeaders.Names.CONNECTION, HttpHeaders.Values.CLOSE);
        response.headers().set(HttpHeaders.Names.CONTENT_TYPE, DEFAULT_TEXT_CONTENT_TYPE);
        response.headers().set(HttpHeaders.Names.CONTENT_ENCODING, CharsetUtil.UTF_8.name());
        response.headers().set(HttpHeaders.Names.SERVER, SERVER_NAME);
        ctx.writeAndFlush(response).addListener(ChannelFutureListener.CLOSE);
    }

    /**
     * The only text error page here that adds CORS headers besides sendError, so browser pages on
     * other origins can read the 404.
     */
    public static void responseNotFound(ChannelHandlerContext ctx) {
        ByteBuf buf = Unpooled.copiedBuffer("NotFound", CharsetUtil.UTF_8);
        FullHttpResponse response = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.NOT_FOUND, buf);
        response.headers().set(HttpHeaders.Names.CONNECTION, HttpHeaders.Values.CLOSE);
        response.headers().set(HttpHeaders.Names.CONTENT_TYPE, DEFAULT_TEXT_CONTENT_TYPE);
        response.headers().set(HttpHeaders.Names.CONTENT_ENCODING, CharsetUtil.UTF_8.name());
        response.headers().set(HttpHeaders.Names.SERVER, SERVER_NAME);
        setCORS(response);
        ctx.writeAndFlush(response).addListener(ChannelFutureListener.CLOSE);
    }

    /**
     * Sends status 304 but still attaches the JSON of object with a matching Content-Length, and
     * keeps the connection alive.
     */
    public static void responseNotModified(ChannelHandlerContext ctx, Object object) {
        String response = gson.toJson(object);
        ByteBuf buf = Unpooled.copiedBuffer(response, CharsetUtil.UTF_8);
        HttpResponse httpResponse = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.NOT_MODIFIED, buf);
        httpResponse.headers().set(HttpHeaders.Names.CONNECTION, HttpHeaders.Values.KEEP_ALIVE);
        httpResponse.headers().set(HttpHeaders.Names.CONTENT_TYPE, PROTOCOL_CONTENT_TYPE_JSON);
        httpResponse.headers().set(HttpHeaders.Names.CONTENT_LENGTH, buf.readableBytes());
        httpResponse.headers().set(HttpHeaders.Names.CONTENT_ENCODING, CharsetUtil.UTF_8.name());
        httpResponse.headers().set(HttpHeaders.Names.SERVER, SERVER_NAME);
        ctx.writeAndFlush(httpResponse);
    }

    /**
     * The Bitmap is recycled in the completion listener, whether the write succeeded or failed, so
     * the caller must not touch it after this call. The PNG bytes were copied into the buffer
     * beforehand, which is why recycling never affects the data being sent. Unlike responseBitmap,
     * this one closes the connection.
     */
    public static void responseRecycleBitmap(ChannelHandlerContext ctx, final Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        ByteBuf byteBuf = Unpooled.copiedBuffer(outputStream.toByteArray());
        DefaultFullHttpResponse httpResponse = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1,
                HttpResponseStatus.OK, byteBuf);
        httpResponse.headers().set(HttpHeaders.Names.CONNECTION, HttpHeaders.Values.CLOSE);
        httpResponse.headers().set(HttpHeaders.Names.CONTENT_TYPE, PROTOCOL_CONTENT_TYPE_PNG);
        httpResponse.headers().set(HttpHeaders.Names.CONTENT_LENGTH, byteBuf.readableBytes());
        httpResponse.headers().set(HttpHeaders.Names.SERVER, SERVER_NAME);
        setCORS(httpResponse);
        ctx.writeAndFlush(httpResponse).addListener(new ChannelFutureListener() {
            @Override
            public void operationComplete(ChannelFuture future) {
                bitmap.recycle();
                if (!future.isSuccess()) {
                    Logger.error(TAG, "responseBitmap failed", future.cause());
                } else {
                    Logger.info(TAG, "responseBitmap Success");
                }
            }
        }).addListener(ChannelFutureListener.CLOSE);
    }

    /**
     * A null msg becomes "Failure: " plus the status text, for example "Failure: 404 Not Found". A
     * line-ending suffix is then added. For any status, the result is a full text/plain response
     * and the channel closes after the flush.
     */
    public static void responseStatus(ChannelHandlerContext ctx, HttpResponseStatus status, String msg) {
        if (msg == null) {
            msg = "Failure: " + status;
        }
        msg = StringUtils.append(msg, " \r\n");
        ByteBuf buf = Unpooled.copiedBuffer(msg, CharsetUtil.UTF_8);
        HttpResponse response;
        if (status.code() >= HttpResponseStatus.BAD_REQUEST.code()) {
            response = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, status, buf);
        } else {
            response = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, status, buf);
        }
        response.headers().set(HttpHeaders.Names.CONNECTION, HttpHeaders.Values.CLOSE);
        response.headers().set(HttpHeaders.Names.CONTENT_TYPE, DEFAULT_TEXT_CONTENT_TYPE);
        response.headers().set(HttpHeaders.Names.CONTENT_ENCODING, CharsetUtil.UTF_8.name());
        response.headers().set(HttpHeaders.Names.SERVER, SERVER_NAME);
        ctx.writeAndFlush(response).addListener(ChannelFutureListener.CLOSE);
    }

    /**
     * The same reply as responseSuccess(ctx, keepAlive), plus an Access-Control-Allow-Headers list
     * so browser preflight requests accept those request headers. Only the binary Content-Type is
     * set.
     */
    public static void responseSuccess2(ChannelHandlerContext ctx, boolean keepAlive) {
        Rely response = new Rely("success", 0);
        String json = gson.toJson(response);
        ByteBuf byteBuf = Unpooled.copiedBuffer(json, CharsetUtil.UTF_8);
        HttpResponse httpResponse = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.OK, byteBuf);
        httpResponse.headers().set(HttpHeaders.Names.CONTENT_TYPE, DEFAULT_BINARY_CONTENT_TYPE);
        httpResponse.headers().set(HttpHeaders.Names.ACCESS_CONTROL_ALLOW_HEADERS, " Origin, X-Requested-With, Content-Type, Accept");
        httpResponse.headers().set(HttpHeaders.Names.CONTENT_LENGTH, byteBuf.readableBytes());
        httpResponse.headers().set(HttpHeaders.Names.CONTENT_ENCODING, CharsetUtil.UTF_8.name());
        httpResponse.headers().set(HttpHeaders.Names.SERVER, SERVER_NAME);
        httpResponse.headers().set(HttpHeaders.Names.ACCESS_CONTROL_ALLOW_ORIGIN, "*");
        httpResponse.headers().set(HttpHeaders.Names.ACCESS_CONTROL_ALLOW_METHODS, "Post,Get,Options");
        if (keepAlive) {
            httpResponse.headers().set(HttpHeaders.Names.CONNECTION, HttpHeaders.Values.KEEP_ALIVE);
            ctx.writeAndFlush(httpResponse);
        } else {
            httpResponse.headers().set(HttpHeaders.Names.CONNECTION, HttpHeaders.Values.CLOSE);
            ctx.writeAndFlush(httpResponse).addListener(ChannelFutureListener.CLOSE);
        }
    }

    /**
     * Sends 408 and closes the connection after the flush.
     */
    public static void responseTimeOut(ChannelHandlerContext ctx) {
        ByteBuf buf = Unpooled.copiedBuffer("Request Timeout", CharsetUtil.UTF_8);
        HttpResponse response = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.REQUEST_TIMEOUT, buf);
        response.headers().set(HttpHeaders.Names.CONNECTION, HttpHeaders.Values.CLOSE);
        response.headers().set(HttpHeaders.Names.CONTENT_TYPE, DEFAULT_TEXT_CONTENT_TYPE);
        response.headers().set(HttpHeaders.Names.CONTENT_ENCODING, CharsetUtil.UTF_8.name());
        response.headers().set(HttpHeaders.Names.SERVER, SERVER_NAME);
        ctx.writeAndFlush(response).addListener(ChannelFutureListener.CLOSE);
    }

    /**
     * Writes the interim 100 response without a flush; it goes out with the caller's next flush. A
     * client that sent "Expect: 100-continue" waits for it before sending the body.
     */
    public static void send100Continue(ChannelHandlerContext ctx) {
        FullHttpResponse response = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.CONTINUE);
        ctx.write(response);
    }

    /**
     * The body has two CRLF-ended lines: the status, then the caller's error text. No
     * Content-Length is set, so the closing connection ends the body.
     */
    public static void sendError(ChannelHandlerContext ctx, HttpResponseStatus status, String error) {
        FullHttpResponse response = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, status,
                Unpooled.copiedBuffer("Failure: " + status + "\r\n" + "  error: " + error + "\r\n", CharsetUtil.UTF_8));

        response.headers().set(HttpHeaders.Names.CONTENT_TYPE, "text/plain; charset=UTF-8");
        response.headers().set(HttpHeaders.Names.SERVER, SERVER_NAME);
        response.headers().set(HttpHeaders.Names.CONTENT_ENCODING, CharsetUtil.UTF_8.name());
        response.headers().set(HttpHeaders.Names.CONNECTION, HttpHeaders.Values.CLOSE);
        setCORS(response);
        // Close the connection as soon as the error message is sent.
        ctx.writeAndFlush(response).addListener(ChannelFutureListener.CLOSE);
    }

    /**
     * Sends a bodyless 304 carrying only a Date header, then closes the channel.
     */
    public static void sendNotModified(ChannelHandlerContext ctx) {
        FullHttpResponse response = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.NOT_MODIFIED);
        setDateHeader(response);

        // Close the connection as soon as the response is sent.
        ctx.writeAndFlush(response).addListener(ChannelFutureListener.CLOSE);
    }

    /**
     * Allows any origin with GET and POST. It accepts only FullHttpResponse, so the writers typed
     * as plain HttpResponse set their own CORS headers inline.
     */
    private static void setCORS(FullHttpResponse response) {
        response.headers().set(HttpHeaders.Names.ACCESS_CONTROL_ALLOW_ORIGIN, "*");
        response.headers().set(HttpHeaders.Names.ACCESS_CONTROL_ALLOW_METHODS, "GET,POST");
    }

    /**
     * Uri.encode percent-encodes everything except letters, digits and a few marks, so "/sdcard/a
     * b.txt" becomes "%2Fsdcard%2Fa%20b.txt". The header is written in the quoted form that
     * CONTENT_DISPOSITION_PATTERN matches; parseContentDisposition would turn "a%20b.txt" into
     * "a_20b.txt".
     */
    public static void setContentDisposition(HttpResponse response, String displayName) {
        String encodeName = Uri.encode(displayName);
        response.headers().set(CONTENT_DISPOSITION, ATTACHMENT + "; " + FILENAME + "=\"" + encodeName + "\"");
    }

    /**
     * Writes only a GMT Date header, using a formatter local to this call.
     */
    private static void setDateHeader(FullHttpResponse response) {
        SimpleDateFormat dateFormatter = new SimpleDateFormat(HTTP_DATE_FORMAT, Locale.US);
        dateFormatter.setTimeZone(TimeZone.getTimeZone(HTTP_DATE_GMT_TIMEZONE));

        Calendar time = new GregorianCalendar();
        response.headers().set(HttpHeaders.Names.DATE, dateFormatter.format(time.getTime()));
    }

    /**
     * Extra 44x statuses; their reason phrases appear in the status line, and clients treat them
     * as client errors by their code range.
     */
    public static class ResponseStatus {
        public static final HttpResponseStatus EXCEED_THE_MAX_ONLINE_DEVICES
                = new HttpResponseStatus(440, "Exceed The Max Online Devices");
        public static final HttpResponseStatus NOT_IDLE
                = new HttpResponseStatus(441, "BackupRestoreManager Not Idle");
        public static final HttpResponseStatus NOT_BACKUP_STATUS
                = new HttpResponseStatus(442, "BackupRestoreManager Not backup status");
        public static final HttpResponseStatus NOT_ALLOW_CONNECTION_TYPE
                = new HttpResponseStatus(443, "NOT_ALLOW_CONNECTIONTYPE");
        public static final HttpResponseStatus NOT_ENOUGH_SPACE
                = new HttpResponseStatus(444, "Not Enough Space");
        public static final HttpResponseStatus NO_ACCESS_PERMISSION
                = new HttpResponseStatus(445, "Request Path No Access Permission");
    }

    /**
     * In this file it is called only from responseByteBuf's write listener: one of the two methods
     * runs once per write, on the channel's event loop.
     */
    public interface IResponseCallback {

        void success();

        void failed();
    }

}
