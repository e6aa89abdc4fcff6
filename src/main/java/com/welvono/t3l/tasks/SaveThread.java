/*
 * Saves and restores the launcher state with Kryo. run loops forever: it waits a minute, then
 * saves unless paused, and drops any exception. save first copies the current save file to a
 * backup path, then writes a SaveGame built from AppState's save data and home screen. load tries
 * the main file, then the backup, then the last working file. If all of them fail it builds a
 * default five-page home and saves it. Each file that loads is copied to the last working path.
 */
package com.welvono.t3l.tasks;

import android.content.Context;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.esotericsoftware.kryo.serializers.TaggedFieldSerializer;
import com.welvono.t3l.menu.HomeMenu;
import com.welvono.t3lengine.controller.helper.engine.AppState;
import com.welvono.t3lengine.controller.util.FileHelper;
import com.welvono.t3lengine.controller.util.T3lLog;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.model.save.SaveGame;
import com.welvono.t3lengine.model.save.SaveValue;
import com.welvono.t3lengine.model.save.savedata.SaveHome;
import com.welvono.t3lengine.view.item.home.HomePager;
import com.welvono.t3lengine.view.scene.Launcher;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class SaveThread extends Thread {

	private Context context;
	private boolean paused;

	public SaveThread(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		while (true) {
			try {
				// The wait comes before the save, so the first automatic save happens a minute
				// after the thread starts.
				waitInterval();
				if (!paused) save();
			} catch (Exception e) {

			}
		}
	}

	private void waitInterval() {
		try {
			sleep(60000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public void pauseSaving() {
		paused = true;
	}

	public void resumeSaving() {
		paused = false;
	}

	public void save() {
		// Runs before the main file is overwritten, so the backup holds the previous save. If the
		// copy fails the error is only logged and the save still goes ahead.
		backupSave();

		SaveGame save = new SaveGame();
		save.setValue(AppState.getSaveData());
		save.setHome(new SaveHome(AppState.getHomeScreen()));

		Kryo kryo = createKryo();

		// Kryo's Output buffers its writes; closing it at the end of the try, also when writeObject
		// throws, flushes them to the file and closes the file.
		try (Output output = new Output(new FileOutputStream(
				FileHelper.getSaveFilePath(context)))) {
			kryo.writeObject(output, save);
		} catch (FileNotFoundException e) {

			e.printStackTrace();
		}
	}

	private void backupSave() {
		try {

			FileHelper.copyFileByPath(FileHelper.getSaveFilePath(context),
					FileHelper.getBackupFilePath(context));
		} catch (Exception e) {
			T3lLog.logException("problem backup save", e);
		}
	}

	private void backupLastKnownSave(String filePath) {
		try {

			FileHelper.copyFileByPath(filePath,
					FileHelper.getLastWorkingFilePath(context));
		} catch (Exception e) {
			T3lLog.logException("problem backup save last known", e);
		}
	}

	/**
	 * save and readSave each get a Kryo from here, so the classes are registered in the same order
	 * when writing and when reading.
	 */
	private Kryo createKryo() {
		Kryo kryo = new Kryo();
		kryo.setDefaultSerializer(TaggedFieldSerializer.class);
		kryo.register(SaveGame.class);
		kryo.register(SaveValue.class);
		return kryo;
	}

	// Falls back to the backup, then the last working save, then a default home.
	public void load(Launcher launcher) {

		try {
			readSave(launcher, FileHelper.getSaveFilePath(context));
		} catch (Exception e) {

			loadBackup(launcher);
		}
	}

	private void loadBackup(final Launcher launcher) {
		try {
			readSave(launcher, FileHelper.getBackupFilePath(context));
		} catch (Exception e) {

			e.printStackTrace();

			loadLastKnownBackup(launcher);
		}
	}

	private void loadLastKnownBackup(final Launcher launcher) {
		try {
			readSave(launcher, FileHelper.getLastWorkingFilePath(context));
		} catch (Exception eCritical) {

			createDefaultHome(launcher);

		}
	}

	/**
	 * Used only when no save file can be read. It replaces AppState's save data with a new
	 * SaveValue, places the default items, then saves at once so the main file holds this layout
	 * for the next load.
	 */
	private HomePager createDefaultHome(Launcher launcher) {
		HomeMenu menu = new HomeMenu();
		ViewContext viewContext = new ViewContext(launcher, menu);
		menu.setHost(viewContext);
		launcher.setScene(menu);
		menu.setHome(new HomePager(viewContext));
		menu.getHome().setPageCount(5);

		AppState.setSaveData(new SaveValue());

		HomeItemPlacer.placeDefaultItems(menu);

		save();
		return menu.getHome();
	}

	/**
	 * Any exception thrown here, checked or not, reaches the caller's catch and sends loading on
	 * to the next fallback.
	 */
	private HomePager readSave(Launcher launcher, String filePath)
			throws FileNotFoundException {
		Input in;

		try {
			Kryo kryo = createKryo();
			in = new Input(new FileInputStream(filePath));
			SaveGame save;
			// Closed also when the file does not read as a save.
			try {
				save = kryo.readObject(in, SaveGame.class);
			} finally {
				in.close();
			}
			// AppState is updated before the home is rebuilt. If rebuilding fails, the next
			// fallback read or the default home sets it again.
			AppState.setSaveData(save.getValue());

			HomeMenu menu = new HomeMenu();
			ViewContext viewContext = new ViewContext(launcher, menu);
			menu.setHost(viewContext);
			HomePager hp = save.getHome().get(viewContext);

			launcher.setScene(menu);
			menu.setHome(hp);

			// Reached only after the file was parsed and the scene was set, so the copy is a file
			// that loaded.
			backupLastKnownSave(filePath);

			return hp;

		} catch (FileNotFoundException e1) {
			throw e1;

		}

	}

	/**
	 * Saves on the calling thread straight away, whether or not automatic saving is paused.
	 */
	public void saveNow() {

		save();
	}
}
