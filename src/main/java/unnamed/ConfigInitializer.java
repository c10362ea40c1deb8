package unnamed;

public final class ConfigInitializer
{
	/**
	 * configurationManager is not read. The only effect is loading ConfigFlag.
	 */
	public ConfigInitializer(ConfigurationManager configurationManager)
	{
		// Reading the field makes sure ConfigFlag is initialized.
		int initialGeneration = ConfigFlag.INITIAL_GENERATION;
	}
}
