package solvazo;

/**
 * Entry point that only hands its arguments on to SolvaZoApp2.main.
 */
public class SolvaZoApp
{
    public static void main(String[] args)
    {
        SolvaZoApp2.main(args);
    }
}
