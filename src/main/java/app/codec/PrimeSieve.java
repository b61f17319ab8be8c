package app.codec;

import crypto.CheckedCryptoException;
import java.math.BigInteger;
import util.ChallengeUtils;

/**
 * Compositie-siever voor de prime-generator. Deze class genereert kandidaten vanaf een startwaarde
 * tot een bepaalde limiet, met een opgegeven increment tussen twee opeenvolgende kandidaten.
 */
public class PrimeSieve
{
	/* The lookup table: a boolean-mask used to mark multiples of various primes
	 * (equal to 'true' is a composite). */
	public boolean marked[];

	/* Table with some smallprimes for kickstarting the sieve (index 0 holds 1). */
	public int smallPrimes[] = new int[ 3511 ];

	/* Current range in the sieve. */
	public BigInteger start, limit, increment;

	/* Offset in the mask of 'marked' (used in the iterator) */
	public int cursor;

	/* Constructor: initializes a sieve with lowest/highest values to sieve, together
	 * with the increment between two candidates. */
	public PrimeSieve( BigInteger start, BigInteger limit, BigInteger increment )
		throws CheckedCryptoException
	{
		/* Initialize data and compute a list of the odd smallprimes up to 32719, trial-dividing
		 * by at most the first 53 odd primes. */
		this.start = start; this.limit = limit; this.increment = increment;
		this.cursor = 0;
		int count = 1, divisors = 1;
		this.smallPrimes[ 0 ] = 1;
		for( int i = 3; i <= 32719; i += 2 ) {
			int j;
			for( j = 1; j < divisors; j++ ) {
				if( (i % smallPrimes[ j ]) == 0 )
					break;
			}
			if( j == divisors ) {
				smallPrimes[ count ] = i;
				divisors = (count <= 54)? count: 54;
				count++;
			}
		}

		/* Sieve to initialize the first set of primes in this range. */
		sieve();
	}

	/* Performs the actual sieve on the range [start, limit] with the given increment, for at
	 * most 32768 candidates. */
	public void sieve()
		throws CheckedCryptoException
	{
		/* Make a mask to mark non-primes: a 'true' marks a non-prime. Use a mark with an
		 * iterator to walk through the remaining primes. */
		if( this.increment.equals( BigInteger.ZERO ) )
			throw new CheckedCryptoException(ChallengeUtils.unscrambleWithKey("", -22));
		BigInteger dif = this.limit.subtract( this.start ).divide( this.increment );
		int limp = (dif.add( BigInteger.ONE ).compareTo( BigInteger.valueOf( 32768 ) ) >= 0)? 32768: dif.add( BigInteger.ONE ).intValue(); 
		this.marked = new boolean[ limp ];

		/* Sieve over all smallprimes and compute the first multiple of this smallprime
		 * in our range, using the inverse of 'increment' modulo the smallprime. */
		for( int i = 0; i < smallPrimes.length; i++ ) {
			BigInteger spBig = BigInteger.valueOf( smallPrimes[ i ] );
			BigInteger ibg = this.increment.modInverse( spBig );
			markMultiples( marked, smallPrimes[ i ], this.start, this.increment, ibg.intValue() );
		}
	}

	/* Marks the offsets in 'mask' for which 'start' plus offset times 'increment' is a multiple
	 * of 'prime'; 'nInverse' is the inverse of 'increment' modulo 'prime'. */
	public void markMultiples( boolean mask[], int prime, BigInteger start, BigInteger increment, int nInverse )
	{
		/* Find the first offset that hits a multiple of 'prime'. When 'start' fits in 32 bits
		 * and that value is the prime itself, it is not marked. */
		if( nInverse <= 0 )
			return;
		BigInteger cnt = start.mod( BigInteger.valueOf( prime ) );
		int ofsStart = ((prime - cnt.intValue()) * nInverse) % prime;
		if( ((start.bitLength() + 31) / 32) <= 1 )
			if( start.add( increment.multiply( BigInteger.valueOf( ofsStart ) ) ).intValue() == prime ) ofsStart += prime;

		/* Mark all multiples of 'prime' */
		for( int i = ofsStart; i < this.marked.length; i += prime )
			mask[ i ] = true;
	}

	/* Returns the next probable prime in this range given the increment, or returns NULL
	 * when no more primes are available. */
	public BigInteger nextCandidate()
		throws CheckedCryptoException
	{
		/* Skip 'marked' and move to the first unmarked candidate prime. */
		int i = this.cursor;
		for( ; i < this.marked.length; i++ ) {
			if( !this.marked[ i ] )
				break;
		}
		this.cursor = i;

		/* If all are marked, sieve the next part of the range. Otherwise, return a value */
		if( this.cursor == marked.length ) {
			this.start = this.start.add( this.increment.multiply( BigInteger.valueOf( this.marked.length ) ) );
			if( this.start.compareTo( this.limit ) > 0 )
				return null;
			this.cursor = 0;
			sieve();
			return nextCandidate();
		}

		/* Return the candidate at the cursor and move past it. */
		return this.start.add( this.increment.multiply( BigInteger.valueOf( this.cursor++ ) ) );
	}
}
