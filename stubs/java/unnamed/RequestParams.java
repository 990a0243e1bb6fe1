// Stand-in for the consent SDK's request parameters.
package unnamed;

public final class RequestParams {
    public final int kind;

    public RequestParams(int kind) {
        this.kind = kind;
    }
}
