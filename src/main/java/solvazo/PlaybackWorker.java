/*
 * Background task that plays frames by stepping the frame slider through an ascending list of row
 * indices at the configured frames per second. doInBackground runs playFrames off the event
 * thread, which posts each slider move as a FrameUpdate. When the task ends, done clears the play
 * and stop buttons and queues PlaybackDoneUpdate. Looping repeats until the thread is interrupted
 * or the executor shuts down.
 */
package solvazo;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import solvazo.tools.TaskExecutor;

final class PlaybackWorker extends SwingWorker
{
    final boolean loop;
    final int[] frames;
    final int initialValue;
    private int startFrame;
    private int endFrame;
    final PlaybackListener listener;

    PlaybackWorker(PlaybackListener callback, int fromFrame, int toFrame, int[] loopFrames, boolean doLoop, int initial)
    {
        this.listener = callback;
        this.startFrame = fromFrame;
        this.endFrame = toFrame;
        this.frames = loopFrames;
        this.loop = doLoop;
        this.initialValue = initial;
    }

    private String playFrames()
    {
        // playbackActive stays false during the run and becomes true only after the loop exits
        // normally, so an interrupted run leaves it false.
        MainFrame.playbackActive = false;

        this.listener.owner.stopButton.setEnabled(true);
        int startFrame = this.startFrame;
        // Playback resumes from the slider only when its value lies strictly between start and
        // end; for example, with start 2 and end 9, a slider at 5 starts at 5, while a slider at 2
        // or 9 starts at 2.
        if ((this.listener.owner.frameSlider.getValue() > this.startFrame) &&
                (this.listener.owner.frameSlider.getValue() < this.endFrame)) {
            startFrame = this.listener.owner.frameSlider.getValue();
        }


        do
        {
            // Stops on interrupt or executor shutdown. Slider changes are queued onto the event
            // thread because this runs off it. The first pass starts at startFrame's position.
            int first = java.util.Arrays.binarySearch(this.frames, startFrame);
            // binarySearch needs frames in ascending order and returns -(insertion point)-1 for a
            // missing value, so for frames 1, 4, 7 and a start of 5 it returns -3, giving index 2,
            // which is frame 7.
            for (int i = first < 0 ? -first - 1 : first;
                 (i < this.frames.length) &&
                 (!Thread.currentThread().isInterrupted()) && 
                 (!TaskExecutor.getInstance().isShuttingDown());
                 i++)
            {
                SwingUtilities.invokeLater(new FrameUpdate(this, i));
                try
                {
                    // At 25 fps this sleeps 40 ms per frame; integer division means playbackFps
                    // must be above zero, and values over 1000 give no delay.
                    Thread.sleep(1000 / this.listener.owner.settings.playbackFps);
                } catch (InterruptedException e) {
                    // An interrupt during sleep ends playback at once and skips setting the flag.
                    return "End";
                }

            }

            // Every pass after the first restarts at the start frame rather than at the slider
            // position.
            startFrame = this.startFrame;
        }
        while (this.loop && !Thread.currentThread().isInterrupted() && !TaskExecutor.getInstance().isShuttingDown());

        MainFrame.playbackActive = true;

        return "End";
    }

    /**
     * SwingWorker calls this on the event thread after doInBackground returns or the task is
     * cancelled.
     */
    protected final void done()
    {
        SwingUtilities.invokeLater(new PlaybackDoneUpdate(this));
        this.listener.owner.playButton.setSelected(false);
        this.listener.owner.stopButton.setEnabled(false);
    }

    protected final Object doInBackground()
    {
        return playFrames();
    }
}
