/*
 * An appraisal screen whose doctor-comment submission does nothing, because it overrides
 * submitDocComment with an empty body.
 */
package com.norlavio.users.fragment;

/**
 * DESC: 医生点评页
 *
 */
public class FreeAppraiseFragment extends AppraiseFragment
{

	@Override
	protected void submitDocComment ( int crid, String appraise,
	                                  int mProfessionLevel, int level, int mReplyStar1 )
	{
	}

}
