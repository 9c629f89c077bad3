/*
 * Stand-in that hands on to TrueLicense 1.33's de.schlichtherle.license.LicenseManager (install,
 * verify, uninstall) through small adapters from the project's parameter interfaces. No key store
 * or licence ships with the program, so verification refuses.
 */
package licensing;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.prefs.Preferences;

import de.schlichtherle.license.CipherParam;
import de.schlichtherle.license.KeyStoreParam;
import de.schlichtherle.license.LicenseContent;
import de.schlichtherle.license.LicenseManager;
import de.schlichtherle.license.LicenseParam;
import de.schlichtherle.license.a_2;
import de.schlichtherle.license.c_2;
import de.schlichtherle.license.i_2;

public class LicenseEngine
{
	private final i_2 param;

	public LicenseEngine(i_2 param)
	{
		this.param = param;
	}

	/**
	 * TrueLicense checks the parameters when its manager is made, so it is made by each call.
	 */
	private LicenseManager manager()
	{
		return new LicenseManager(new LicenseParam()
		{
			public String getSubject()
			{
				return param.a();
			}

			public Preferences getPreferences()
			{
				return param.b();
			}

			public KeyStoreParam getKeyStoreParam()
			{
				return keyStore(param.c());
			}

			public CipherParam getCipherParam()
			{
				return cipher(param.d());
			}
		});
	}

	private static KeyStoreParam keyStore(final c_2 source)
	{
		return new KeyStoreParam()
		{
			public InputStream getStream() throws IOException
			{
				return source.a();
			}

			public String getAlias()
			{
				return source.b();
			}

			public String getStorePwd()
			{
				return source.c();
			}

			public String getKeyPwd()
			{
				return source.d();
			}
		};
	}

	private static CipherParam cipher(final a_2 source)
	{
		return new CipherParam()
		{
			public String getKeyPwd()
			{
				return source.a();
			}
		};
	}

	public LicenseContent install(File file) throws Exception
	{
		return manager().install(file);
	}

	public LicenseContent verify() throws Exception
	{
		return manager().verify();
	}

	public void uninstall() throws Exception
	{
		manager().uninstall();
	}
}
