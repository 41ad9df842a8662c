package model;

/**
 * What a checked request answered when its answer could not be used: the flag and the raw
 * answer, for the caller to look at.
 */
public class ResponseState {

    public boolean invalid;

    public String response;
}
