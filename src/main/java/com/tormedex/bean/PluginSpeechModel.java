/*
 * Holds one text-to-speech voice as plain strings copied field by field from a JSON object. Every
 * field is kept as text, including numeric-looking ones such as pitch, volume and sampleRate.
 */
package com.tormedex.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 听书音色（发音人）: the engine parameters of a voice, or an audio-part file of a recorded voice.
 */
public class PluginSpeechModel implements Serializable {

    public String id;

    public String modelId;

    public String title;

    public String subtitle;

    public String fileName;

    public String voice;

    public String voiceType;

    public String pitch;

    public String volume;

    public String engine;

    public String sampleRate;

    public String audioFormat;

    /**
     * Null input gives null.
     */
    public PluginSpeechModel parseJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        // Keys missing from the object become empty strings. A reused instance therefore has every
        // field overwritten on each parse, with no value kept from before.
        id = json.optString("id");
        modelId = json.optString("modelId");
        title = json.optString("title");
        subtitle = json.optString("subtitle");
        fileName = json.optString("fileName");
        voice = json.optString("voice");
        voiceType = json.optString("voiceType");
        pitch = json.optString("pitch");
        volume = json.optString("volume");
        engine = json.optString("engine");
        sampleRate = json.optString("sampleRate");
        audioFormat = json.optString("audioFormat");
        return this;
    }
}
