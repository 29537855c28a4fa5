package com.galmeto.module.entrance

import androidx.fragment.app.Fragment

/** Entry page of the live-room part, which is not in this program: an empty page. */
class RootFragment : Fragment()
