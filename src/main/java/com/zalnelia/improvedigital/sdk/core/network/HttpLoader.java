/*
 * Performs a blocking HTTP GET and packs the outcome into a Result of status code, body and
 * AdsError. On a 200, fetch reads the body through readBody; on any other status it maps the code
 * to an ErrorCodes value and uses the server's error body as the message. Exceptions raised while
 * connecting or reading become a Result with status 400, and an opened connection is disconnected
 * afterwards.
 */
package com.zalnelia.improvedigital.sdk.core.network;

import com.zalnelia.improvedigital.sdk.core.models.error.AdsError;
import com.zalnelia.improvedigital.sdk.core.models.error.ErrorCodes;
import com.zalnelia.improvedigital.sdk.utils.logging.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public final class HttpLoader {
    public final Result fetch(String urlString) {
        Result result = new Result();
        HttpURLConnection urlConnection = null;

        try {
            // A null or empty URL is reported without any network call, with status 400 and an
            // InvalidUrl error.
            if (urlString == null || urlString.isEmpty()) {
                result.statusCode = 400;
                result.error = new AdsError(ErrorCodes.InvalidUrl, "Url can't be null or empty");
            } else {
                URL url = new URL(urlString);
                urlConnection = (HttpURLConnection) url.openConnection();

                urlConnection.setRequestMethod("GET");
                // Timeouts are in milliseconds, so 4 seconds to connect and 8 seconds per read;
                // hitting either throws and lands in the catch below.
                urlConnection.setReadTimeout(8000);
                urlConnection.setConnectTimeout(4000);
                urlConnection.setDoInput(true);

                // getResponseCode sends the request and blocks until the status line arrives.
                int responseCode = urlConnection.getResponseCode();

                result.statusCode = responseCode;

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    result.body = readBody(urlConnection);
                    if (result.body == null) {
                        result.error = new AdsError(ErrorCodes.UnKnown, "Error reading InputStream");
                    }
                } else {
                    // The \Z delimiter makes next() return the whole error body as one token. A
                    // response without an error body, such as 204 No Content, has the body "".
                    InputStream errorStream = urlConnection.getErrorStream();
                    String body = "";
                    if (errorStream != null) {
                        Scanner scanner = new Scanner(errorStream);
                        scanner.useDelimiter("\\Z");
                        body = scanner.next();
                    }

                    // Maps the status to an error kind: 401 gives UnAuthorized, 502, 503 and 504
                    // give ConnectionError, 400 gives BadRequest, and any other non-200 code,
                    // including 204, gives UnKnown.
                    switch (responseCode) {
                        case HttpURLConnection.HTTP_UNAUTHORIZED:
                            result.error = new AdsError(ErrorCodes.UnAuthorized, body);
                            break;
                        case HttpURLConnection.HTTP_BAD_GATEWAY:
                        case HttpURLConnection.HTTP_UNAVAILABLE:
                        case HttpURLConnection.HTTP_GATEWAY_TIMEOUT:
                            result.error = new AdsError(ErrorCodes.ConnectionError, body);
                            break;
                        case HttpURLConnection.HTTP_BAD_REQUEST:
                            result.error = new AdsError(ErrorCodes.BadRequest, body);
                            break;
                        default:
                            result.error = new AdsError(ErrorCodes.UnKnown, body);
                            break;
                    }
                }
            }
        } catch (Exception exception) {
            // Any exception, such as a malformed URL, a timeout or an unreadable error body,
            // replaces the real status code with 400 and carries the exception's message.
            result.statusCode = 400;
            result.error = new AdsError(ErrorCodes.UnKnown, exception.getMessage());
        } finally {
            try {
                assert urlConnection != null;
                urlConnection.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Reads the success stream line by line and joins the lines with no separator, so a body with
     * the lines a and b comes back as "ab"; returns null if reading fails, which fetch turns into
     * an UnKnown error.
     */
    public final String readBody(HttpURLConnection urlConnection) {
        StringBuilder responseStringBuilder = new StringBuilder();
        InputStream inputStream = null;
        String resultString = null;
        try {
            inputStream = new BufferedInputStream(urlConnection.getInputStream());
            BufferedReader responseStreamReader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            while ((line = responseStreamReader.readLine()) != null) {
                responseStringBuilder.append(line);
            }
            resultString = responseStringBuilder.toString();
        } catch (Exception e) {
            Logger.log("Error reading InputStream", 5);
            resultString = null;
        } finally {
            // Closing the buffered stream also closes the connection stream it wraps; a close
            // failure is only logged and does not change the returned text.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Logger.log("Error closing InputStream", 5);
                }
            }
        }
        return resultString;
    }

    /**
     * Plain holder: body is set only on HTTP 200, and error on other outcomes and on a 200 whose
     * body could not be read.
     */
    public static final class Result {
        public String body;
        public AdsError error;
        /**
         * Holds the server's status, or 400 for an empty URL or any exception raised inside fetch.
         */
        public int statusCode;
    }
}
