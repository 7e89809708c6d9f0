/*
 * Holds a text-to-speech engine and a priority queue of pending items, and resets the speaking
 * state whenever an utterance finishes.
 */
package app.speech.queue;

import android.speech.tts.TextToSpeech;

import java.util.PriorityQueue;

public class SpeechQueue implements TextToSpeech.OnUtteranceCompletedListener {

    public TextToSpeech tts;
    public PriorityQueue<Object> queue;

    public void setSpeaking(boolean isSpeaking) {
        throw null;
    }

    @Override
    public void onUtteranceCompleted(String utteranceId) {
        // The engine calls this for each finished utterance, whatever its id.
        setSpeaking(false);
    }
}
