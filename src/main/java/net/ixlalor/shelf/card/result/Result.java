package net.ixlalor.shelf.card.result;

/**
 * The outcome of a card host call: 0 is success, any other code says what went wrong.
 */
public class Result {
    private final int code;

    public Result(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    /**
     * A short text for the code, for logs; unknown codes are named by number.
     */
    public String getMessage() {
        switch (code) {
            case 0:
                return "ok";
            case 10:
                return "icon unchanged";
            case 100:
                return "no or incomplete reply from the card host";
            case 200:
                return "empty api key";
            case 300:
                return "channel not found";
            case 400:
                return "context cleared or caller rejected";
            case 500:
                return "no content resolver";
            case 800:
                return "image gave no bitmap";
            case 900:
                return "image upload gave no url";
            case 1300:
                return "no card json";
            default:
                return "error " + code;
        }
    }
}
