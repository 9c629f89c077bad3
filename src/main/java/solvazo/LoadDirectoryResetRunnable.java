package solvazo;

/**
 * Resets the preview, frame slider, first-row selection, sliders, header selection and show-all
 * box before a directory loads.
 */
final class LoadDirectoryResetRunnable implements Runnable
{
	private OpenDirectoryWorker worker;

	LoadDirectoryResetRunnable(OpenDirectoryWorker worker)
	{
		this.worker = worker;
	}

	@Override
	public final void run()
	{
		this.worker.frame.previewArea.reset();
		this.worker.frame.frameSlider.setValue(0);
		this.worker.frame.photoTable.getSelectionModel().setSelectionInterval(0, 0);
		this.worker.frame.resetSliders();
		this.worker.frame.resetHeaderSelection();
		this.worker.frame.showAllBox.setSelected(false);
	}
}
