package app.http.chunked;

import org.apache.commons.httpclient.HttpException;

public class FetchException extends HttpException {
    public FetchException(String message) {
        super(message);
    }
}
